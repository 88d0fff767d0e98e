/*
 * Shows one directory per dialog as a list whose first entry, "..", leads to the parent. Choosing
 * a directory opens a new dialog for it with the same listener and type. Choosing a file passes
 * its absolute path to the listener. A dialog closes once an entry is picked.
 */
package com.quanotix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;

import java.io.File;
import java.util.Arrays;

/** Lets the user browse the storage and pick a file; directories open, a file is handed back. */
public class OpenFileDialog extends DialogFragment {

	public interface OnSelectFile {
		void onSelectFile(String path);
	}

	private OnSelectFile onSelFile;
	/**
	 * Starts at the external storage root; nested dialogs get their directory assigned directly.
	 */
	private File dir = Environment.getExternalStorageDirectory();

	/**
	 * The type goes into the arguments and is copied to each nested dialog.
	 */
	public static OpenFileDialog getNewObj(int type) {
		OpenFileDialog d = new OpenFileDialog();
		Bundle b = new Bundle();
		b.putInt("type", type);
		d.setArguments(b);
		return d;
	}

	public void setOnSelFile(OnSelectFile onSelFile) {
		this.onSelFile = onSelFile;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		File[] list = dir.listFiles();
		// listFiles returns null when the directory cannot be read, and the list then shows only
		// "..".
		final File[] files = list == null ? new File[0] : list;
		// Files compare by path name, so entries appear in name order.
		Arrays.sort(files);
		// Slot 0 holds "..", so list index n maps to files[n - 1].
		String[] names = new String[files.length + 1];
		names[0] = "..";
		for (int i = 0; i < files.length; i++) {
			names[i + 1] = files[i].isDirectory() ? files[i].getName() + "/" : files[i].getName();
		}
		return new AlertDialog.Builder(getActivity()).setTitle(dir.getAbsolutePath())
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						File f = which == 0 ? dir.getParentFile() : files[which - 1];
						// At the filesystem root getParentFile is null, and the click does
						// nothing.
						if (f == null) {
							return;
						}
						if (f.isDirectory()) {
							OpenFileDialog next = getNewObj(getArguments().getInt("type"));
							next.dir = f;
							next.onSelFile = onSelFile;
							next.show(getFragmentManager(), null);
						} else if (onSelFile != null) {
							onSelFile.onSelectFile(f.getAbsolutePath());
						}
					}
				}).setNegativeButton("取消", null).create();
	}
}
