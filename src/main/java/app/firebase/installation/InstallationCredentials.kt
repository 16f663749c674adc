/*
 * Holds an optional installation id and auth token as a value type. equals and hashCode both use
 * the two fields, and toString prints both, including the token.
 */
package app.firebase.installation

class InstallationCredentials(val fid: String?, val authToken: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InstallationCredentials) {
            return false
        }
        if (fid != other.fid) {
            return false
        }
        return if (authToken != other.authToken) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which matches equals, where two nulls compare equal.
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=" + fid + ", authToken=" + authToken + ')'
    }
}
