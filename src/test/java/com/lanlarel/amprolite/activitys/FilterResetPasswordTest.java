/*
 * Checks that the reset-password filter screen fills its fields from the intent and, on apply,
 * returns result code 1237 carrying the entered name, the number and the chosen type's id. The
 * name comes back under from_date, the number under to_date and the type id under employee_type.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

public class FilterResetPasswordTest extends AppTest {

    @Test
    public void returnsWhatWasEnteredAndTheTypeIdUnderItsKeys() throws Exception {
        signIn();
        // The from_date extra fills the name field, and the empty extras leave the number and type
        // fields blank.
        Intent intent = new Intent(app, FilterResetPasswordActivity.class).putExtra("from_date", "Priya").putExtra("to_date", "").putExtra("employee_type", "");
        FilterResetPasswordActivity screen = Robolectric.buildActivity(FilterResetPasswordActivity.class, intent).setup().get();
        assertEquals("Priya", ((EditText) screen.findViewById(R.id.etEmployeeAddName)).getText().toString());

        ((EditText) screen.findViewById(R.id.etEmployeeAddNumber)).setText("98765");
        screen.findViewById(R.id.etEmployeeType).performClick();
        // The field shows the picked name "Field Executive", but the result carries its id "321".
        pick(screen, "Field Executive");
        assertEquals("Field Executive", ((EditText) screen.findViewById(R.id.etEmployeeType)).getText().toString());
        screen.findViewById(R.id.btn_filterApply).performClick();

        assertEquals(1237, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Priya", result.getStringExtra("from_date"));
        assertEquals("98765", result.getStringExtra("to_date"));
        assertEquals("321", result.getStringExtra("employee_type"));
    }
}
