; Two globals, and a deffunction's parameters and local variable.
(defglobal ?*x* = 3 ?*y* = "Hello")
(deffunction f (?i ?j)
  (bind ?k
    (+ ?i ?j))
  (printout t ?i ?j ?k crlf)

  (printout t ?*x* ?*y* crlf))

(f 1 2)
