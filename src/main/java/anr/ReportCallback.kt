/*
 * Handles the server reply to a report upload by deleting the uploaded files only when there is no
 * error and the JSON body's success flag is true; otherwise the files stay for a later upload.
 * Kind 0 also honours ErrorReporter's disable switch and hands unexpected failures to it, while
 * other kinds let them propagate.
 */
package anr

import report.AnrReport
import sdk.ApiResponse
import sdk.ResponseListener
import instrument.ReportStore
import crash.ErrorReporter
import org.json.JSONException

class ReportCallback(@JvmField val kind: Int, @JvmField val reports: List<AnrReport>) : ResponseListener {
    override fun onResponse(response: ApiResponse) {
        when(kind) {
            0 -> {
                if (ErrorReporter.isDisabled(AnrReportUploader::class.java))
                    return
                try {
                    try {
                        if (response.error == null) {
                            // A missing or non-boolean success field throws JSONException, which
                            // is swallowed so nothing is deleted.
                            if (response.json?.getBoolean("success") == true) {
                                for (report in reports) {
                                    ReportStore.deleteReport(report.fileName)
                                }
                            }
                        }
                    } catch (ignored: JSONException) {
                    }
                } catch (t: Throwable) {
                    ErrorReporter.handle(AnrReportUploader::class.java, t)
                }
            }
            else -> {
                try {
                    if (response.error == null) {
                        if (response.json?.getBoolean("success") == true) {
                            for (report in reports) {
                                ReportStore.deleteReport(report.fileName)
                            }
                        }
                    }
                } catch (ignored: JSONException) {
                }
            }
        }
    }
}
