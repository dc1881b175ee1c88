/*
 * Base for grid screens whose entries are activity class names. After MivorioActivity.onCreate has
 * set the dashboard layout, it reads the names from getActivityClasses() and binds them into the
 * recycler. A tap starts the activity that the entry names. Each entry shows the label the
 * manifest gives that activity.
 */
package com.mivorio.dev623845.app692444;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen that lists the activities of getActivityClasses() by their labels in a grid; a tap
 * starts the activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    private String[] activityClasses;

    @Override
    protected void setupContentView() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it calls setupContentView; only after that can
        // findViewById find the recycler.
        super.onCreate(savedInstanceState);
        activityClasses = getActivityClasses();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        // GridSpacingDecoration puts 2dp on every side of each item, so neighbouring entries end
        // up 4dp apart.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
        recyclerView.setAdapter(new ActivityAdapter());
    }

    private Intent getActivityIntent(int index) {
        // Names are relative to the package, so an entry "Gallery111075" becomes
        // com.mivorio.dev623845.app692444.Gallery111075.
        return new Intent().setClassName(this, getPackageName() + "." + activityClasses[index]);
    }

    @Override
    public void onItemClick(int index) {
        ActivityLauncher.start(this, getActivityIntent(index));
    }

    private final class ActivityAdapter extends RecyclerView.Adapter<EntryHolder> {
        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            return new EntryHolder((TextView) view);
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            PackageManager packageManager = getPackageManager();
            try {
                ComponentName component = getActivityIntent(position).getComponent();
                // Shows the activity's manifest label; for example, the dashboard test expects
                // "Photos" for the gallery.
                holder.label.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // A name that matches no activity in the package shows the raw class name instead
                // of failing the bind.
                holder.label.setText(activityClasses[position]);
            }
        }

        @Override
        public int getItemCount() {
            return activityClasses.length;
        }
    }

    private final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;

        EntryHolder(TextView label) {
            super(label);
            this.label = label;
            label.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is the index into activityClasses that getActivityIntent uses.
            onItemClick(getAdapterPosition());
        }
    }
}
