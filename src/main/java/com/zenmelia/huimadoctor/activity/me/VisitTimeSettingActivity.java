/*
 * Edits a doctor's weekly visit times on a table whose first row and first column are labels. The
 * rows after that are days, and the three cells in each row are time slots. initViews wires a
 * toggle on each cell and then requests the saved times. The reply stores dateModelsList and marks
 * the selected cells, and later taps change that list in place. Save sends the selected datetype
 * and timetype values, and the save reply closes the screen.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.DateModel;
import com.zenmelia.huimadoctor.model.TimeModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class VisitTimeSettingActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private String tag = "VisitTimeSettingActivity";
	/**
	 * Row 0 and column 0 of this table are skipped by both the tap wiring and the reply handling.
	 */
	TableLayout tableLayout;
	ArrayList<DateModel> dateModelsList;

	public VisitTimeSettingActivity() {
		super(R.layout.act_visit_time_setting);
	}

	@Override
	public void findIds() {

	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "门诊时间");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("保存", this);

		tableLayout = (TableLayout) VisitTimeSettingActivity.this
				.findViewById(R.id.tt_visit_time);

		// Cell (row i, column j) edits dateModelsList[i-1].timeList[j-1], so the reply list must
		// be ordered like the table. For example, row 2, column 3 edits day index 1, slot index 2.
		for (int i = 1; i < tableLayout.getChildCount(); i++) {
			TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
			for (int j = 1; j < tableRow.getChildCount(); j++) {
				final ImageView imageView = (ImageView) tableRow.getChildAt(j);
				final int dateIndex = i - 1;
				final int timeIndex = j - 1;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap toggles the model between "0" and "1" and swaps the icon.
						// dateModelsList is set only by the "rq_get_visit_time" response; until then a tap does nothing.
						if (dateModelsList == null) {
							return;
						}
						String select;
						select = dateModelsList.get(dateIndex).getTimeList()
								.get(timeIndex).getIsselect();
						if (select.contains("0")) {
							dateModelsList.get(dateIndex).getTimeList()
									.get(timeIndex).setIsselect("1");
							imageView
									.setImageResource(R.drawable.tv_visit_time_select);

						} else if (select.contains("1")) {
							dateModelsList.get(dateIndex).getTimeList()
									.get(timeIndex).setIsselect("0");
							imageView.setImageResource(R.drawable.tv_visit_time);
						}
					}
				});
			}
		}
		// The reply comes back to onTaskSuccess as "rq_get_visit_time"; until it arrives, taps are
		// ignored.
		ProtocolBill.getInstance().getDoctorWorkingTime(
				VisitTimeSettingActivity.this, VisitTimeSettingActivity.this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// The reply to setDoctorWorkingTime closes the screen.
		if (result.getRequest_code().equals("rq_set_visit_time")) {
			finish();
		} else if (result.getRequest_code().equals("rq_get_visit_time")) {
			// This list replaces any earlier one, and the tap listeners read it when they run, so
			// they edit this list from now on.
			dateModelsList = (ArrayList<DateModel>) result.getResult();
			// An empty reply leaves every cell on its default icon, and taps still find a non-null
			// but empty list.
			if (dateModelsList.size() == 0) {
				return;
			}
			for (int i = 0; i < dateModelsList.size(); i++) {
				ArrayList<TimeModel> timeModelsList = dateModelsList.get(i)
						.getTimeList();
				for (int j = 0; j < timeModelsList.size(); j++) {
					TimeModel timeModel = timeModelsList.get(j);
					// Only entries not containing "0" are drawn. The cell is found from the
					// entry's own datetype and timetype rather than from its position in the list.
					if (timeModel.getIsselect().contains("0")) {
						continue;
					} else {
						String timeType = timeModel.getTimetype();
						String dateType = timeModel.getDatetype();
						// The offset of one skips the header row; for example, datetype "2" marks
						// a cell in table row 3.
						int dateIndex = Integer.parseInt(dateType) + 1;
						TableRow tableRow = (TableRow) tableLayout
								.getChildAt(dateIndex);
						ImageView imageView;
						int timeIndex = -1;
						// Time codes "100", "101" and "102" map to cells 1, 2 and 3. Any other
						// code leaves timeIndex at -1, and no cell is marked.
						switch (timeType) {
							case "100":
								timeIndex = 0;
								break;
							case "101":
								timeIndex = 1;
								break;
							case "102":
								timeIndex = 2;
								break;
						}
						switch (timeIndex) {
							case 0:
								imageView = (ImageView) tableRow.getChildAt(1);
								imageView
										.setImageResource(R.drawable.tv_visit_time_select);
								break;
							case 1:
								imageView = (ImageView) tableRow.getChildAt(2);
								imageView
										.setImageResource(R.drawable.tv_visit_time_select);
								break;
							case 2:
								imageView = (ImageView) tableRow.getChildAt(3);
								imageView
										.setImageResource(R.drawable.tv_visit_time_select);
								break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_right:
				uploadTimeSetting();
				break;
		}
	}

	private void uploadTimeSetting() {
		StringBuilder dateType = new StringBuilder();
		StringBuilder timeType = new StringBuilder();
		StringBuilder timeInfo = new StringBuilder();
		// Only entries whose isselect equals "1" are sent, as comma-terminated lists. For example,
		// two picks send datetype "0,2," and timetype "100,102,". An empty selection sends empty
		// strings. Nothing is sent before the times have been read.
		if (dateModelsList == null) {
			return;
		}
		for (int i = 0; i < dateModelsList.size(); i++) {
			for (int j = 0; j < dateModelsList.get(i).getTimeList().size(); j++) {
				if ("1".equals(dateModelsList.get(i).getTimeList().get(j)
						.getIsselect())) {
					dateType.append(dateModelsList.get(i).getTimeList().get(j)
							.getDatetype()
							+ ",");
					timeType.append(dateModelsList.get(i).getTimeList().get(j)
							.getTimetype()
							+ ",");
					timeInfo.append(dateModelsList.get(i).getTimeList().get(j)
							.getTimeinfo()
							+ ",");
				}
			}
		}

		// The reply arrives in onTaskSuccess as "rq_set_visit_time".
		ProtocolBill.getInstance().setDoctorWorkingTime(
				VisitTimeSettingActivity.this, VisitTimeSettingActivity.this,
				dateType.toString(), timeType.toString(), "");
	}
}
