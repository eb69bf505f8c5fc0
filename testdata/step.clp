(bind ?i 1)
(bind ?i 2)
(bind ?i 3)
(bind ?i 4)
