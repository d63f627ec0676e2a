/*
 * Scans the system's list of processes in an error state for a not-responding entry owned by this
 * app's uid. For each match it captures the main thread's stack as a JSON array of frame strings
 * and saves it as an AnrReport, unless it matches the last saved stack or ReportStore rejects the
 * thread; failures go to ErrorReporter.
 */
package anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import com.appsflyer.internal.l_2
import crash.ErrorReporter
import instrument.ReportStore
import report.AnrReport
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrMonitor {
    @JvmField val uid = Process.myUid()
    @JvmField val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    @JvmField var lastStack : String = ""
    @JvmField val reporter = l_2(15)

    @JvmStatic
    fun checkForAnr(manager: ActivityManager) {
        if(ErrorReporter.isDisabled(AnrMonitor::class.java)) return
        try{
            // A null list means no process is in an error state, so the scan ends.
            val processes = manager.processesInErrorState ?:return
            for(process in processes){
                if(process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == uid){
                    val mainThread=Looper.getMainLooper().thread
                    val stack=mainThread.stackTrace
                    val stackStr=JSONArray().apply { stack.forEach{put(it.toString())} }.toString()
                    // Skipping an identical stack stops repeated polls during one hang from saving
                    // duplicate reports.
                    if(stackStr == lastStack) continue
                    if(!ReportStore.isReportable(mainThread)) continue
                    lastStack=stackStr
                    AnrReport(process.shortMsg,stackStr).save()
                }
            }
        }catch (t: Throwable){
            ErrorReporter.handle(AnrMonitor::class.java,t)
        }
    }
}
