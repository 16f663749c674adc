package app.parser

import androidx.media3.common.C

// Stands for androidx.media3.common.ParserException; create() gives a malformed-container error.
class ParserException(message: String?, cause: Throwable?, contentIsMalformed: Boolean, dataType: Int) :
    androidx.media3.common.ParserException(message, cause, contentIsMalformed, dataType) {

    companion object {
        @JvmStatic
        fun create(message: String?): ParserException =
            ParserException(message, null, true, C.DATA_TYPE_MEDIA)
    }
}
