package crypto

// Stands for androidx.media3.decoder.CryptoInfo.
typealias CryptoData = androidx.media3.decoder.CryptoInfo
