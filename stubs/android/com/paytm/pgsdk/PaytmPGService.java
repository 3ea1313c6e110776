// Plain stand-in for the Paytm payment SDK, a billing service. No payment can be made here: every
// transaction is answered as failed, unless a test has called answerPaidForTest(true).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {
    private static boolean answerPaid = false;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() { return new PaytmPGService(); }

    /** For tests only: whether the next transactions are answered as paid. */
    public static void answerPaidForTest(boolean paid) { answerPaid = paid; }

    public void initialize(PaytmOrder order, Object clientCertificate) { this.order = order; }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        response.putString("MID", order.getRequestParamMap().get("MID"));
        response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        response.putString("STATUS", answerPaid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", answerPaid ? "01" : "227");
        response.putString("RESPMSG", answerPaid ? "Txn Success" : "Payment was not completed");
        callback.onTransactionResponse(response);
    }
}
