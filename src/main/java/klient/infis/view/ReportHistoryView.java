/*
 * Lists the report headers from the report history in the shared InfisData. On resume, the bottom
 * menu marks the report-history tab as clicked. When the history is empty, an info dialog says so
 * and no adapter is created.
 */
package klient.infis.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.adapters.ReportHistoryListAdapter;
import klient.infis.data.report.ReportHeader;

public class ReportHistoryView extends BottomMenuActivity {

    private ListView reportHistoryList;
    private ReportHistoryListAdapter reportHistoryAdapter;
    private InfisData globalData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_history_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        globalData = InfisData.getInstance();

        ArrayList<ReportHeader> reports = globalData.getReportHistoryList();

        // With no reports, the adapter stays null and the list is given no rows. The dialog's OK
        // button only closes the dialog.
        if (reports.size() > 0) {
            reportHistoryAdapter = new ReportHistoryListAdapter(this, 0, globalData.getReportHistoryList());

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Info")
                    .setMessage(R.string.no_report_history)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        reportHistoryList = (ListView) findViewById(R.id.reportHistoryList);
        reportHistoryList.setAdapter(reportHistoryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenu();
        // The reports tab is shown as inactive while the report-history tab is marked as clicked.
        setReportsButtonUnactive();
        setReportsHistoryButtonClicked();
    }
}
