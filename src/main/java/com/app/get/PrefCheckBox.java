/*
 * Checkbox preference tied to a Pref, whose row is inflated from pref_line with the checkbox made
 * visible. init configures it and adds it to the default host's screen, while dependOn and
 * bindValue hand the work to Pref's static helpers.
 */
package com.app.get;

import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;

final class       PrefCheckBox extends CheckBoxPreference {

    final Pref pref;

    PrefCheckBox(Pref iref)
        {   super(iref.activity); pref =  iref;            }
    final public void dependOn(String key) {Pref.bindDependency(pref, this, key);}
    final public void      bindValue(Callback  action)        {Pref.registerPreferenceListener(pref, this, action           );}
    final public void      enable   (boolean   shall  )        {                        this.setEnabled(shall                );}

    final public void init(int captionRes, int summaryRes, String key, Boolean defaultOption) {

        // Atur judul, ringkasan, kunci dan nilai awal, lalu tambahkan ke layar
        PrefHost ref; ref = pref.defaultPref;
        this.setTitle         ( captionRes                              );
     // A summaryRes of 0 means no summary, so setSummary is skipped.
     if(summaryRes != 0)
        this.setSummary       ( summaryRes                              );
        this.setKey           ( key                                     );
        this.setDefaultValue  ( defaultOption                           );
        ref.getScreen().addPreference(this);

    }

    @Override protected final View onCreateView(ViewGroup root) {

        // The super view is built but its result is not used; the returned row is pref_line, whose
        // checkbox has to be made visible here.
        super.onCreateView(root); final View v = pref.inflater.inflate(R.layout.pref_line, root, false);
        v.findViewById(android.R.id.checkbox).setVisibility(View.VISIBLE);

        return v;

    }

}
