(deftemplate a-template (slot a-slot) (slot another-slot))
(assert (initial-fact) (foo 1 2 3) (a-template (a-slot a) (another-slot b)))
(run)
