package elements

// Stands for an element type of an unidentified library that AdPagerHelper's (element, values)
// constructor keeps wrapped.
interface Element
