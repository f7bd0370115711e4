/*
 * Tests the passenger list opened from the drawer. Adding a passenger is refused with a toast for
 * a name and phone that already exist and for a short phone. Editing the first passenger follows,
 * and each change is read back from the passengers array of the server account. Started with type
 * submitOrder, the list instead returns the tapped passenger as its result.
 */
package cn.vellara.biztravel.ui.mypassengers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PassengersTest extends CnTest {

    /**
     * Measures and lays out the RecyclerView on every call, so view holders exist for
     * findViewHolderForAdapterPosition even after the data has changed.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView view = activity.findViewById(R.id.recyclerView);
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static JsonArray onServer() throws Exception {
        return serverAccount("13800000001").getAsJsonArray("passengers");
    }

    @Test
    public void addAndEditAPassengerWithTheirChecks() throws Exception {
        login("13800000001");
        MyPassengersActivity passengers = drawer("/userCenter/myPassenger");
        // The account starts with exactly one passenger.
        await(() -> list(passengers).getAdapter().getItemCount() == 1);
        passengers.findViewById(R.id.add_passengers).performClick();
        AddPassengersActivity add = started();
        // This name and phone are already on the list, which gives the passengers_existing toast.
        type(add, R.id.name, "王强");
        type(add, R.id.phone, "13600000005");
        add.findViewById(R.id.save).performClick();
        assertEquals(add.getString(R.string.passengers_existing), ShadowToast.getTextOfLatestToast());
        type(add, R.id.name, "赵六");
        type(add, R.id.phone, "136000");
        add.findViewById(R.id.save).performClick();
        assertEquals(add.getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone, "13600000006");
        add.findViewById(R.id.save).performClick();
        await(add::isFinishing);
        // Two entries are on the server after the add: the starting one and the new one.
        assertEquals(2, onServer().size());

        // Tapping the first row opens AddPassengersActivity for editing, and the changed phone is
        // read back at index 0 of the server array.
        list(passengers).findViewHolderForAdapterPosition(0).itemView.performClick();
        AddPassengersActivity edit = started();
        type(edit, R.id.phone, "13600000008");
        edit.findViewById(R.id.save).performClick();
        await(edit::isFinishing);
        assertEquals("13600000008", onServer().get(0).getAsJsonObject().get("passagerphone").getAsString());
    }

    @Test
    public void pickAPassengerForAnOrder() {
        login("13800000001");
        MyPassengersActivity passengers = Robolectric.buildActivity(MyPassengersActivity.class,
                new Intent().putExtra("type", "submitOrder")).setup().get();
        await(() -> list(passengers).getAdapter().getItemCount() > 0);
        list(passengers).findViewHolderForAdapterPosition(0).itemView.performClick();
        // In submitOrder mode the tap sets RESULT_OK and puts the passenger's name under
        // passagername.
        assertEquals(Activity.RESULT_OK, shadowOf(passengers).getResultCode());
        assertFalse(shadowOf(passengers).getResultIntent().getStringExtra("passagername").isEmpty());
    }
}
