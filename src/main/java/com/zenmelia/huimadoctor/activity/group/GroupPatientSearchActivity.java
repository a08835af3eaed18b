/*
 * Runs getPatientList with the typed name when the keyboard's search action fires, and lists the
 * names in a multiple-choice ListView. list and the adapter hold the same patients in the same
 * order, so a checked position maps straight into list. Each new result clears both of them and
 * the checks, and 确定 reads the checked positions back into patient ids.
 */
package com.zenmelia.huimadoctor.activity.group;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * Finds patients by name for GroupChooseActivity; "确定" returns the checked patients' ids as
 * "patientSelectedList" with RESULT_OK.
 */
public class GroupPatientSearchActivity extends BaseProtocolActivity {
    /**
     * Kept in the same order as the adapter rows, so a position indexes both.
     */
    private final ArrayList<PatientModel> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView lv;
    private EditText et_search;

    public GroupPatientSearchActivity() {
        super(R.layout.act_patient_list);
    }

    @Override
    public void findIds() {
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "搜索患者");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        titleBar.setTv_right("确定", v -> {
            ArrayList<String> ids = new ArrayList<>();
            SparseBooleanArray checked = lv.getCheckedItemPositions();
            // Example: rows A, B and C with positions 0 and 2 checked give A's id and C's id; with
            // nothing checked, an empty list is still returned with RESULT_OK.
            for (int i = 0; i < list.size(); i++) {
                if (checked.get(i)) {
                    ids.add(list.get(i).getPatientid());
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("patientSelectedList", ids));
            finish();
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(adapter);
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so that the keyboard's default handling continues.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            ProtocolBill.getInstance().getPatientList(this, this, "", et_search.getText().toString().trim());
            return true;
        });
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        ArrayList<PatientModel> result = (ArrayList<PatientModel>) bm.getResult();
        list.clear();
        adapter.clear();
        // Checks belong to positions, so they are cleared together with the old rows; otherwise a
        // new row at a checked position would come back already checked.
        lv.clearChoices();
        // A null result leaves the list empty.
        if (result != null) {
            list.addAll(result);
            for (PatientModel p : result) {
                adapter.add(p.getUserrealnameOrNickName());
            }
        }
    }
}
