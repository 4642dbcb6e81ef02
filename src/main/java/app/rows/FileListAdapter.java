package app.rows;

import android.view.View;
import android.widget.CheckBox;

import app.ui.AppUtils;

/**
 * Base of a drawer row holder. It inflates its layout once, keeps itself as the view's tag, and
 * binds whatever item viewFor hands it. While the adapter's condition holds (every row listed),
 * the row's check box shows and sets the row's key preference, which decides whether the row is
 * listed otherwise.
 */
public abstract class FileListAdapter extends ItemHolder implements View.OnClickListener {
    public Object item;
    public final View itemView;
    public final int layoutId;
    private CheckBox checkBox;

    public FileListAdapter(ListAdapter adapter, int layoutId) {
        this.layoutId = layoutId;
        this.itemView = adapter.inflater.inflate(layoutId, adapter.listView, false);
        this.itemView.setTag(this);
        findViews();
    }

    @Override
    public final View viewFor(Object item) {
        this.item = item;
        bind();
        return itemView;
    }

    @Override
    public final void onClick(View v) {
        onRowClick(v);
    }

    public abstract void findViews();

    public abstract void bind();

    public abstract void onRowClick(View v);

    public final void setCheckBox(CheckBox box) {
        this.checkBox = box;
        if (box != null) box.setOnClickListener(this);
    }

    /**
     * Rows without a key (dividers and the first header) are always listed, so they get no box.
     * A row with a label is listed unless its key is cleared; one without a label only when set.
     */
    public final void bindBase(ListAdapter host) {
        if (checkBox == null) return;
        DrawerItem row = (DrawerItem) item;
        boolean editing = row.key != null && host.condition.call();
        checkBox.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) checkBox.setChecked(AppUtils.getBoolean(row.key, row.label != null));
    }

    public final void clickBase(View v) {
        if (checkBox == null || v != checkBox) return;
        AppUtils.putBoolean(((DrawerItem) item).key, checkBox.isChecked());
    }
}
