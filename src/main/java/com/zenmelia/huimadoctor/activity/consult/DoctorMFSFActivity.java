/*
 * Binds the consult service screen to the 免费咨询 requests: load reads the service state, enable
 * turns it on or off and saveNumber sends the daily number, each reply returning here.
 */
package com.zenmelia.huimadoctor.activity.consult;

import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

/** Free consultations (免费咨询): the service's state and number. */
public class DoctorMFSFActivity extends ConsultServiceActivity {

    public DoctorMFSFActivity() {
        super("免费咨询");
    }

    @Override
    protected void load() {
        ProtocolBill.getInstance().getDoctorMFSF(this, this);
    }

    @Override
    protected void enable(String status) {
        ProtocolBill.getInstance().enableMFSF(this, this, status);
    }

    @Override
    protected void saveNumber(String number) {
        ProtocolBill.getInstance().enableMFSFNumber(this, this, number);
    }
}
