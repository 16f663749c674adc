package app.databinding

// The same ViewBinding class as databinding.HowToDownloadBinding (R8 left the class under this name here).
typealias TalvaTroBinding = databinding.HowToDownloadBinding
