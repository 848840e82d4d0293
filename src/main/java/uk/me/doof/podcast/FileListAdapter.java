/*
 * Fills a RecyclerView with one row per file of a directory listing. Each row shows a folder or
 * audio icon, and its name is green when the file is marked studied and light grey otherwise.
 * setDataSet replaces the array and redraws every row. Each row's holder keeps the file and
 * position it was last bound to, and a tap on the row hands them to the ClickListener given at
 * construction. Studied state is read from the shared StudiedList only at bind time, so a row
 * changes colour only when it is rebound.
 */
package uk.me.doof.podcast;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    public interface ClickListener {
        void onFileClicked(File file, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTextView;
        private final ImageView mImageView;
        private int mPosition;
        private File mFile;

        public ViewHolder(LinearLayout view) {
            super(view);
            view.setOnClickListener(this);
            mTextView = view.findViewById(R.id.file_text_view);
            mImageView = view.findViewById(R.id.file_image_view);
        }

        @Override
        public void onClick(View view) {
            // A row that has been created but not yet bound has no file, so a tap on it is
            // dropped.
            if (mFile != null) {
                mListener.onFileClicked(mFile, mPosition);
            }
        }

        public void bind(File file, int position) {
            mFile = file;
            mPosition = position;
            mTextView.setText(file.getName());
            // Only the bare file name is passed, so files with the same name in different
            // directories get the same colour.
            if (mStudiedList.haveStudied(file.getName())) {
                mTextView.setTextColor(Color.rgb(0, 204, 0));
            } else {
                mTextView.setTextColor(Color.LTGRAY);
            }
            if (file.isDirectory()) {
                mImageView.setImageResource(R.drawable.ic_folder_white_24dp);
            } else {
                mImageView.setImageResource(R.drawable.ic_audiotrack_white_24dp);
            }
        }
    }

    private final ClickListener mListener;
    private final StudiedList mStudiedList;
    private File[] mDataSet;
    private File mDirectory;

    public FileListAdapter(StudiedList studiedList, ClickListener listener) {
        mListener = listener;
        mStudiedList = studiedList;
    }

    public void setDataSet(File directory, File[] dataSet) {
        mDirectory = directory;
        mDataSet = dataSet;
        // Redraws every row, since the whole array may have changed.
        notifyDataSetChanged();
    }

    @Override
    public FileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileListAdapter.ViewHolder holder, int position) {
        // The position indexes mDataSet directly; getItemCount keeps it below the array length.
        holder.bind(mDataSet[position], position);
    }

    @Override
    public int getItemCount() {
        // Until setDataSet is called, the list is empty rather than failing on a null array.
        return mDataSet == null ? 0 : mDataSet.length;
    }
}
