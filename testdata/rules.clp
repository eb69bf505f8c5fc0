(defrule sample-rule (a) (b) => (printout t "fired" crlf))
(assert (a) (b))
(run)
(printout t "done" crlf)
