/*
 * Lets the user pick a sound in a dialog that shows one of two lists: app-bundled files plus
 * internal media audio, or external media audio. Each time the dialog opens, showDialog rebuilds
 * both lists and copies the saved value into pendingValue. onItemClick previews a row and makes it
 * pending, handleSelection swaps the list shown, and onSave persists the pending choice and
 * refreshes the summary. setupPref must run first, because it supplies the title and the value
 * that the dialog and summary read.
 */
package com.app.get;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import app.binding.DialogBinding;
import app.ui.AppUtils;
import app.ui.Dialogs;

import java.util.ArrayList;
import java.util.List;

final class MelodyPreference extends DialogPreference
{
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        super.onCreateView(parent);
        // Returns the inflated pref_acc layout instead of the view built by super.
        return pref.inflater.inflate(R.layout.pref_acc, parent, false);
    }

    public static final int NONE = 0;
    /**
     * value is the saved choice; pendingValue holds the in-dialog choice and becomes value only in
     * onSave, so closing without onSave leaves value unchanged.
     */
    private String value;
    private String pendingValue;
    private int titleRes;
    private ArrayList externalItems;
    private boolean useExternal;
    private ArrayList internalItems;
    StringPair selected;
    final Pref pref;
    private PrefListAdapter adapter;

    public MelodyPreference(Pref pref)
    {
        super(pref.activity, null, 0);
        this.pref = pref;
    }

    @Override
    protected final void showDialog(Bundle savedInstanceState)
    {
        final Pref bind = pref;
        DialogBinding dialogbind = DialogBinding.inflate(bind.inflater);
        
        dialogbind.title.setText(titleRes);
        Button cancelBtt = (Button) dialogbind.cancel;
        AppUtils.setButtonText((Button) cancelBtt, R.string.s017, true);
        Button okayBtt = (Button) dialogbind.okay;
        AppUtils.setButtonText((Button) okayBtt, R.string.s016, true);

        cancelBtt.setOnClickListener(new ClickHandler(this, 0));
        okayBtt.setOnClickListener(new ClickHandler(this, 1));
        
        List<String> usedNames = new ArrayList<>();
        Uri uri;
        Cursor cursor = null;
        uri = android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        // An internal media row is stored as this content URI plus "/" and its _ID, so a row with
        // _ID 42 ends in /42.
        String prefix = uri + "/";

        internalItems = new ArrayList<>();
        internalItems.add(new StringPair("None", "none"));
        internalItems.add(new StringPair("Add.mp3", "com.dv.get.Add.mp3"));
        internalItems.add(new StringPair("Done.mp3", "com.dv.get.Done.mp3"));
        internalItems.add(new StringPair("Error.mp3", "com.dv.get.Error.mp3"));
        internalItems.add(new StringPair("Finish.mp3", "com.dv.get.Finish.mp3"));
       
        // A failing query is swallowed and leaves cursor null, so the list keeps only the five
        // fixed entries.
        try
        {
            cursor = AppUtils.appContext.getContentResolver().query(uri, null, null, null, null);
        }
        catch (Throwable th)
        {
        }

        if (cursor != null)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                // usedNames is shared by both queries, so each display name is listed once: a
                // repeated name in one source is skipped, and so is an external file named like an
                // internal one.
                if (!usedNames.contains(displayName))
                {
                    usedNames.add(displayName);
                    String dataUri = app.ui.Helpers.builderOf(prefix).append(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))).toString();
                    internalItems.add(new StringPair(displayName, dataUri));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
       
        externalItems = new ArrayList<>();
        cursor = null;
        uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try
        {
            cursor = AppUtils.appContext.getContentResolver().query(uri, null, null, null, null);
        }
        catch (Throwable th)
        {
        }
       
        if (cursor != null)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                if (!usedNames.contains(displayName))
                {
                    usedNames.add(displayName);
                    // External entries store the DATA column, a file path, which updateSummary
                    // later reduces to a file name.
                    String dataUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    externalItems.add(new StringPair(displayName, dataUri));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
      
        pendingValue = value.substring(0);
        adapter = new PrefListAdapter(this, new ClickHandler(this, 2));
        // Stored inverted, because handleSelection flips the flag with ^= before choosing a list:
        // if the saved setting is true, this gives false, and one flip brings it back to true.
        useExternal = !AppUtils.getBoolean("EXTERNAL_STORAGE_MELODIES", false);
        
        ActionClickListener2 listener = new ActionClickListener2(this, dialogbind, 5);
        Button extBtn = (Button) dialogbind.third;
        extBtn.setVisibility(View.VISIBLE);
        extBtn.setOnClickListener(listener);
        
        AppUtils.setMargins(dialogbind.header, -1, -1, -1, -1);
        AppUtils.setAdapter((ListView) dialogbind.list, adapter);
        AppUtils.setButtonEnabled((Button) dialogbind.third, true);
        listener.onClick(extBtn);
        
        bind.dialog = AppUtils.buildDialog(bind.activity, dialogbind, null);
        // On dismiss, DismissListener kind 1 calls AppUtils.playSound(null), as onSave and
        // handleSelection also do.
        bind.dialog.setOnDismissListener(new DismissListener(this, 1));
    }

    public static void onItemClick(MelodyPreference s, View view)
    {
    	int pos = Dialogs.getRootTag(view);
    	final StringPair item = (StringPair) s.adapter.getItem(pos);
    
        s.selected = item;
    
        // A null item clears selected and keeps pendingValue; otherwise its path becomes pending
        // and is played as a preview.
        if (item != null)
        {
        	s.pendingValue = item.path;
    	    AppUtils.playSound(s.pendingValue);
        }
      
        s.adapter.notifyDataSetChanged();
    }


    public static void onSave(MelodyPreference s)
    {
    	// Writes pendingValue to storage and to value before updateSummary, which reads value.
    	final String valPath = s.pendingValue.substring(0);
    	s.persistString(valPath);
    	s.value = valPath;
     
        s.pref.dismissDialog();
        s.updateSummary();
        AppUtils.playSound(null);
    }


    public static void handleSelection(MelodyPreference s, DialogBinding target)
    {
    	AppUtils.playSound(null);
        ArrayList targetList;
        s.useExternal ^= true;
 
        if (s.useExternal) targetList = s.externalItems;
        else targetList = s.internalItems;
       
        s.adapter.items.clear();
        s.adapter.items.addAll(targetList);
        s.adapter.notifyDataSetChanged();
        
        // Scrolls to the first row whose path equals pendingValue; with no match the list shows
        // row 0 and selected keeps its previous item.
        int targetIndex = 0;
        for (StringPair item : (ArrayList<StringPair>)targetList)
        {
            if (item.path.compareTo(s.pendingValue) == 0) 
            {
                targetIndex = targetList.indexOf(item);
                s.selected = item;
                break;
            }
        }

        ((ListView) target.list).setSelection(targetIndex);
        
        AppUtils.setTextRes((Button)target.third,
        		 !s.useExternal ?  R.string.s249 : R.string.s248);
        // The stored setting follows the new flag, so the next showDialog inverts it again and
        // lands on the same list.
        AppUtils.putBoolean("EXTERNAL_STORAGE_MELODIES",  s.useExternal);
    }

    public final void setupPref(String key, int titleRes, String value)
    {
    	Pref ctx=this.pref;
    	PrefHost root = ctx.defaultPref;
    	
        this.titleRes = titleRes;
        // value must be set before updateSummary, which reads it.
        this.value = value;
        
        updateSummary();
        setTitle(titleRes);
        setKey(key);
        setDefaultValue(value);
        root.getScreen().addPreference(this);
    }

    private void updateSummary()
    {
        // Empty or "none" shows string s076; a value starting with com.dv.get. loses that prefix,
        // so com.dv.get.Done.mp3 shows Done.mp3; any other value shows the result of
        // AppUtils.getFileName on the path.
        final String successful = (value.length() == 0 || value.compareTo("none") == 0) ? AppUtils.getString(R.string.s076)
                : (value.startsWith("com.dv.get.")) ? value.replace("com.dv.get.", "")
                : AppUtils.getFileName(value, true);
    
        setSummary(successful);
    }
}
