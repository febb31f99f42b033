// Stand-in for the NiceSpinner dropdown library, which no registry here serves: a plain Spinner does its
// work (setAdapter, setOnItemSelectedListener and getSelectedItem are Spinner's).
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class NiceSpinner extends Spinner {
    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
