/*
 * Collects stored ANR report files, keeps the valid ones ordered by NewestFirstComparator, and
 * sends at most five in one "anr_reports" request; the same five go to ReportCallback, which
 * deletes them once the server confirms.
 */
package anr

import com.bugsnag.android.NewestFirstComparator
import crash.ErrorReporter
import instrument.ReportStore
import org.json.JSONArray
import report.AnrReport
import util.NameFilter
import util.SdkUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

object AnrReportUploader {
    @JvmField val uploading = AtomicBoolean(false)

    @JvmStatic
    fun uploadAnrReports() {
        if (ErrorReporter.isDisabled(AnrReportUploader::class.java)) return
        try {
            if (SdkUtils.isRestricted()) return
            // A missing report directory yields an empty array, so an empty batch is still sent.
            val files = ReportStore.getReportDir()?.listFiles(NameFilter(3)) ?: emptyArray<File>()
            val reports = files.map(::AnrReport)
                .filterTo(ArrayList()) { it.isValid() }
                .sortedWith(NewestFirstComparator(2))
            val toSend = JSONArray().apply {
                for (i in 0 until min(reports.size, 5)) {
                    put(reports[i])
                }
            }
            ReportStore.sendReports("anr_reports", toSend, ReportCallback(0, reports.take(5)))
        } catch (t: Throwable) {
            ErrorReporter.handle(AnrReportUploader::class.java, t)
        }
    }
}
