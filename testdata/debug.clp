; The pattern's test on line 4 runs under the assert on line 9.
(defrule small
  (foo ?x&
       :(< ?x 5))
  =>
  (printout t ?x crlf))


(assert (foo 1))
(run)
