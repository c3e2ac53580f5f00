package com.selravo.wjz.activity.bill;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserManager;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillDetailsActivityTest {

    @Before
    public void setUp() throws InterruptedException {
        DataLayerJobsTest.awaitSeed();
        UserManager.getInstance().reset();
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(1);
    }

    private static BillDetailsActivity open(int type) {
        Intent intent = new Intent(MyApplication.getInstance(), BillDetailsActivity.class).putExtra("bill_operate_type", type);
        BillDetailsActivity activity = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(BillDetailsActivity activity, String keys) {
        View keyboard = activity.findViewById(R.id.ll_keyboard);
        for (char c : keys.toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    private static String amount(BillDetailsActivity activity) {
        return ((EditText) ((ViewGroup) activity.findViewById(R.id.et_cost)).getChildAt(0)).getText().toString();
    }

    @Test
    public void expenseIsEnteredAndSaved() {
        BillDetailsActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_keyboard).getVisibility());
        type(activity, "12.5");
        assertEquals("12.5", amount(activity));
        RecyclerView expenses = (RecyclerView) ((ViewPager) activity.findViewById(R.id.vp_catelog)).getChildAt(0);
        expenses.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        picker.getOnTimeSetListener().onTimeSet(picker, 8, 30, 0);
        ((EditText) activity.findViewById(R.id.et_remark)).setText("lunch");
        activity.findViewById(R.id.tv_save).performClick();

        assertTrue(activity.isFinishing());
        List<UserBillDb> bills = UserBillDbHelper.getInstance().listBills(1);
        UserBillDb bill = bills.get(bills.size() - 1);
        assertEquals(12.5, bill.getAmmount(), 0);
        assertEquals(12.5, bill.getCash(), 0);
        assertEquals(2, bill.getCatelog1());
        assertEquals(0, bill.getIsincome());
        assertEquals("lunch", bill.getRemark());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(bill.getBill_time());
        assertEquals(8, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
    }
}
