/*
 * Binds the consult service screen to the 病友答疑 requests: load reads its state, enable switches it
 * on or off and saveNumber sends the daily number, all replying to this screen.
 */
package com.zenmelia.huimadoctor.activity.consult;

import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

/** Questions from patients (病友答疑): the service's state and number. */
public class DoctorBYZXActivity extends ConsultServiceActivity {

    public DoctorBYZXActivity() {
        super("病友答疑");
    }

    @Override
    protected void load() {
        ProtocolBill.getInstance().getDoctorBYZX(this, this);
    }

    @Override
    protected void enable(String status) {
        ProtocolBill.getInstance().enableBYZX(this, this, status);
    }

    @Override
    protected void saveNumber(String number) {
        ProtocolBill.getInstance().enableBYZXNumber(this, this, number);
    }
}
