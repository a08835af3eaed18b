/*
 * Binds the consult service screen to the 问我答问 requests: load fetches its state, enable switches
 * it and saveNumber sends the daily number, with every reply coming back to this screen.
 */
package com.zenmelia.huimadoctor.activity.consult;

import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

/** Questions put to the doctor (问我答问): the service's state and number. */
public class DoctorTWZXActivity extends ConsultServiceActivity {

    public DoctorTWZXActivity() {
        super("问我答问");
    }

    @Override
    protected void load() {
        ProtocolBill.getInstance().getDoctorTWZX(this, this);
    }

    @Override
    protected void enable(String status) {
        ProtocolBill.getInstance().enableTWZX(this, this, status);
    }

    @Override
    protected void saveNumber(String number) {
        ProtocolBill.getInstance().enableTWZXNumber(this, this, number);
    }
}
