/*
 * Lists the operating clipboard's stored clips through a ClipboardDbAdapter cursor shown by a
 * SimpleCursorAdapter, and starts ShowView with the tapped clip's address as the "add" extra. The
 * adapter and cursor open in onCreate and close in onDestroy, so they live exactly as long as the
 * screen.
 */
package com.calvatro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.calvatro.db.ClipboardDbAdapter;
import com.calvatro.prefs.AppPrefs;

/**
 * The clip list: the clips stored in the operating clipboard, one row each. A tap on a row opens
 * its dictionary page in ShowView.
 */
public class CalvaTro extends Activity {

	ClipboardDbAdapter mDbAdapter;
	Cursor mClips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clipboardlist);

		ActionBar mBar = getActionBar();
		mBar.setTitle(R.string.clipboard_list);
		mBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));

		mDbAdapter = new ClipboardDbAdapter(this);
		// The clipboard id is read once here, so a later change to AppPrefs.operatingClipboardId
		// shows only after the screen is recreated.
		mClips = mDbAdapter.fetchClips(AppPrefs.operatingClipboardId);

		ListView list = (ListView) findViewById(R.id.clipboardlist);
		// SimpleCursorAdapter needs the "_id" column, which fetchClips selects; flags 0 registers
		// no content observer, so clips stored while the list is open do not appear.
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.clip_entry, mClips,
				new String[] { ClipboardDbAdapter.KEY_TEXT }, new int[] { R.id.clipEntryText }, 0));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter reads this same cursor, so moving it to the tapped position makes
				// the next read return that row's address.
				mClips.moveToPosition(position);
				Intent intent = new Intent(getApplicationContext(), ShowView.class);
				intent.putExtra("add", mClips.getString(mClips.getColumnIndexOrThrow(ClipboardDbAdapter.KEY_ADDR)));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the adapter closes the database it reads from.
		mClips.close();
		mDbAdapter.close();
	}
}
