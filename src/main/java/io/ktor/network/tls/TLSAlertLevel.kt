package io.ktor.network.tls

internal enum class TLSAlertLevel(val code: Int) {
    WARNING(1), FATAL(2);

    companion object {
        // Lookup table indexed by alert level code.
        private val byCode: Array<TLSAlertLevel?> = Array(256) { idx -> values().firstOrNull { it.code == idx } }

        fun byCode(code: Int): TLSAlertLevel {
            // Codes outside 0..255 skip the array so they cannot index out of bounds, and fall
            // through to the same exception as unknown codes.
            return if (code in 0..255) {
                byCode[code]
            } else {
                null
            } ?: throw IllegalArgumentException("Invalid TLS record type code: $code")
        }
    }
}
