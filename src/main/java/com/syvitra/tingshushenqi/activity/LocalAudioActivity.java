/*
 * Lists audio files from the device media store and lets the user play a row, return its path to
 * the caller, add it to the music database in add mode, search by name, or select and delete files
 * in edit mode. initData reads the mode flag and starts LoadAudioTask, which queries the media
 * store off the main thread, filters rows by file suffix and size, and appends the result to
 * audioList in onPostExecute. The adapter reads from searchList while isSearching is set and from
 * audioList otherwise, and selectedList is shared by row taps, checkboxes and the delete button.
 * initViewFromXML must run before fillView and initListener, because both use the views it finds.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.player.AudioPlayerManager;
import com.syvitra.tingshushenqi.live.util.MusicUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Click handling for the title bar, search bar and delete button goes through the single onClick
 * override, switched on view id.
 */
public class LocalAudioActivity extends BaseActivity {

    /**
     * Intent extra key; initData reads it as a boolean defaulting to false, so a caller that omits
     * it gets the plain pick-and-return mode.
     */
    public static String ADD_LOCAL_MUSIC_EXTRA="addLoaclMusic";
    //是否是添加到播放页面
    private boolean isAddMode=false;
    /**
     * Toggled by the right title text: true hides the search bar and row buttons and shows the
     * checkboxes and the delete button.
     */
    private boolean isEditMode=false;
    /**
     * Selects the list the adapter binds from and counts, so it must change together with
     * searchList and a notifyDataSetChanged call.
     */
    private boolean isSearching=false;
    private RecyclerView recyclerView;
    private AudioAdapter adapter;
    /**
     * Filled once by LoadAudioTask.onPostExecute and shrunk only by deletion; searchList holds a
     * subset of the same bean objects rebuilt by search().
     */
    private List<LocalAudioBean> audioList = new ArrayList<>();
    /**
     * Beans the user has ticked; cleared each time edit mode is entered, read by the delete case.
     */
    private List<LocalAudioBean> selectedList = new ArrayList<>();
    private List<LocalAudioBean> searchList = new ArrayList<>();
    private TextView rightText;
    private TextView delete;
    private LinearLayout linear_search;
    private EditText searchEdit;
    private ImageView searchDel;
    private TextView searchText;
    @Override
    public void fillView() throws Exception {
        // recyclerView is assigned in initViewFromXML, so that method has to run first or this
        // line throws.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new AudioAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() throws Exception {
        isAddMode=getIntent().getBooleanExtra(ADD_LOCAL_MUSIC_EXTRA,false);
        // A new cached pool is created for each call; the task's doInBackground runs on it instead
        // of the shared AsyncTask executor.
        new LoadAudioTask(LocalAudioActivity.this).executeOnExecutor( Executors.newCachedThreadPool());
    }

    @Override
    public void initListener() throws Exception {
        rightText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        searchDel.setOnClickListener(this);
        delete.setOnClickListener(this);
        searchEdit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returns true for every editor action, so the IME action is consumed even when it
                // is not a search.
                return true;
            }
        });
        //输入框有内容时显示清除按钮
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses the trimmed text, so whitespace-only input hides the clear button.
                // Resetting the label to 搜索 means the next tap on it runs a new search instead of
                // cancelling the current one.
                if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searchDel.setVisibility(View.VISIBLE);
                    searchText.setText("搜索");
                }else{
                    searchDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_local_audio);
        delete=findViewById(R.id.delete);
        linear_search=findViewById(R.id.linear_search);
        recyclerView=findViewById(R.id.listView);
        searchEdit=findViewById(R.id.searchEdit);
        searchDel=findViewById(R.id.searchDel);
        searchText=findViewById(R.id.searchText);
        TitleBarBuilder builder=new TitleBarBuilder(this);
        builder.setLeftIconVisible(true).showDivider().attach(this).setRightTextVisible(true).setTitle("本地音频");
        // The title bar's right text becomes the edit toggle; its clicks reach onClick, which
        // matches it as R.id.title_rightText.
        rightText=builder.rightText;
        rightText.setText("编辑");
    }
    @Override
    public void onBackPressed() {
        // While editing, back leaves edit mode through the same toggle instead of closing the
        // screen.
        if(isEditMode){
            onClick(rightText);
        }else{
            // Finishes with RESULT_OK and no data, unlike the 使用 button, which puts the chosen
            // path under "url".
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_leftIco:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.title_rightText:
                // Each tap flips the mode; the search bar is hidden while editing, but isSearching
                // is left as is, so the filtered list stays in view.
                isEditMode=!isEditMode;
                delete.setVisibility(isEditMode?View.VISIBLE:View.GONE);
                rightText.setText(isEditMode?"取消":"编辑");
                if(isEditMode) {
                    linear_search.setVisibility(View.GONE);
                    // Clearing on entry drops any selection made by row taps outside edit mode, so
                    // delete only acts on rows picked during this edit session.
                    selectedList.clear();
                }else{
                    linear_search.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                // With nothing selected the delete button does nothing, not even a toast.
                if(selectedList.size()>0){
                    boolean failed=false;
                    for (LocalAudioBean l:selectedList){
                        // Beans with a null path are skipped and stay in both lists.
                        if(l.getPath()!=null){
                            // The file is deleted from disk first; a file that stays keeps its row
                            // in the lists and in the media store.
                            File file=new File(l.getPath());
                            // A path that no longer exists, or is not a regular file, is not an
                            // error: the row is still removed from the lists and the media store.
                            if(file.exists()&&file.isFile()&&!file.delete()){
                                failed=true;
                                continue;
                            }
                            // Removed from both lists, so a search shows it no more either.
                            audioList.remove(l);
                            searchList.remove(l);
                            //从媒体库中删除对应文件
                            removeFromMediaStore(this,l.getPath());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // One toast covers the whole batch: 删除失败 if any file could not be deleted,
                    // even when others were.
                    ToastUtil.showLong(failed?"删除失败":"删除成功");
                }
                break;
            case R.id.searchText:
            search();
                break;
            case R.id.searchDel:
                // Same reset as the 取消 branch of search(): empty box, full list shown again.
                searchText.setText("搜索");
                searchEdit.setText("");
                isSearching=false;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback started from a row stops when the screen is destroyed.
        AudioPlayerManager.getInstance().stop();
    }

    private void search() {
        // The search label doubles as state: 取消 means a search is active, so tapping it or
        // pressing search again clears the box and shows the full list.
        if(searchText.getText().toString().equals("取消")){
            searchText.setText("搜索");
            searchEdit.setText("");
            isSearching=false;
            adapter.notifyDataSetChanged();
            return;
        }
        searchList.clear();
        String key=searchEdit.getText().toString();
        // An empty key ends the search and shows the whole list again, as 取消 does.
        if(TextUtils.isEmpty(key)){
            isSearching=false;
            adapter.notifyDataSetChanged();
        }else{
            isSearching=true;
            for(LocalAudioBean b:audioList){
                // Plain String.contains, so matching is case-sensitive: key "song" does not match
                // the name "Song 1".
                if(b.getName().contains(key)){
                    searchList.add(b);
                }
            }
            // The snackbar reports the match count, including zero; an empty result still switches
            // to search mode and shows an empty list.
            Util.showSnackBar(searchText,"符合条件的音频共"+searchList.size()+"条");
            searchText.setText("取消");
            adapter.notifyDataSetChanged();
        }
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView image;
        private TextView name;
        private TextView detail;
        private TextView button;
        private CheckBox checkBox;
        public AudioViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            name=itemView.findViewById(R.id.name);
            detail=itemView.findViewById(R.id.detail);
            button=itemView.findViewById(R.id.button);
            checkBox=itemView.findViewById(R.id.checkBox);
        }
    }

    private class AudioAdapter extends RecyclerView.Adapter<AudioViewHolder>{
        /**
         * Position of the row last started with the play icon, 0 before any play; used to rebind
         * that row so its icon resets when another row is tapped.
         */
        int selectedPosition=0;
        @NonNull
        @Override
        public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_audio_item_layout
                    , viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final AudioViewHolder holder, final int position) {
            // position indexes whichever list getItemCount sized, so both must read the same
            // isSearching value.
            final LocalAudioBean s=isSearching?searchList.get(position):audioList.get(position);
            holder.image.setImageResource(R.mipmap.white_stop_icon);
            holder.name.setText(s.getName());
            String size=s.getSize();
            // An empty size is shown as "0" in the formatted size instead of being passed on
            // empty.
            if(TextUtils.isEmpty(size)){
                size="0";
            }
            holder.detail.setText(s.getTime()+"\t\t大小:"+ Util.formatFileSize(size));
            // Looked up once per bind; the button listener below uses this captured value, not a
            // fresh lookup.
            final boolean has=MusicUtil.getDbHasMusic(s);
            String text;
            if(isAddMode){
                // In add mode a song already in the database gets a disabled 已添加 button; outside
                // add mode every row offers 使用.
                holder.button.setEnabled(!has);
                text=has?"已添加":"添加";
            }else {
               text="使用";
            }
            holder.button.setText(text);
            holder.button.setVisibility(isEditMode?View.GONE:View.VISIBLE);
            holder.checkBox.setVisibility(isEditMode?View.VISIBLE:View.GONE);
            // Row taps toggle selection in any mode, though the checkbox is only visible while
            // editing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!holder.checkBox.isChecked()){
                         selectedList.add(s);
                        // setChecked(true) fires the checked listener, which finds s already in
                        // selectedList and does not add it a second time.
                        holder.checkBox.setChecked(true);
                    }else{
                        selectedList.remove(s);
                        holder.checkBox.setChecked(false);
                    }
                    // The delete button's colour shows whether anything is selected: the highlight
                    // colour for one or more, gray for none.
                    delete.setBackgroundColor(ContextCompat.getColor(LocalAudioActivity.this,selectedList.size()>0?R.color.vip_year_icon_color:R.color.gray_text_color));
                }
            });
            // Detached before setChecked so a recycled holder's old listener, bound to a different
            // bean, does not fire and change selectedList.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The box shows whether s is selected; entering edit mode clears selectedList.
            holder.checkBox.setChecked(selectedList.contains(s));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // A row tap has added s already before it checks the box.
                    if(b&&!selectedList.contains(s)){
                       selectedList.add(s);
                    }else if(!b){
                        selectedList.remove(s);
                    }
                    delete.setBackgroundColor(ContextCompat.getColor(LocalAudioActivity.this,selectedList.size()>0?R.color.vip_year_icon_color:R.color.gray_text_color));
                }
            });
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isAddMode){
                        if(!has){
                            // The button is updated directly, without a rebind; once disabled it
                            // cannot be tapped again, so the stale has value is not reached.
                            MusicUtil.saveOrUpdateMusic(s);
                            ToastUtil.showLong("已添加");
                            holder.button.setText("已添加");
                            holder.button.setEnabled(false);
                        }else{
                            ToastUtil.showLong("已经添加过了");
                        }
                    }else{
                        // Pick mode returns the file path under "url" with RESULT_OK and closes
                        // the screen.
                        Intent intent=new Intent();
                        intent.putExtra("url",s.getPath());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebinds the previously played row, which resets its icon to the stop image.
                    if(selectedPosition!=position) {
                        notifyItemChanged(selectedPosition);
                    }
                    // The manager's playing flag is global, so while any row plays, a tap on any
                    // row's icon pauses playback and only changes that row's icon.
                    if(AudioPlayerManager.getInstance().isPlaying){
                        holder.image.setImageResource(R.mipmap.white_stop_icon);
                        AudioPlayerManager.getInstance().pause();
                    }else{
                        selectedPosition=position;
                        holder.image.setImageResource(R.mipmap.white_start_icon);
                        // The completion listener holds this holder, so when the track ends it
                        // resets the icon of whatever row the holder shows at that time.
                        AudioPlayerManager.getInstance().play(LocalAudioActivity.this, s.getResId(), s.getPath(), null,
                                null, null,null, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        holder.image.setImageResource(R.mipmap.white_stop_icon);
                                    }
                                });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Must agree with onBindViewHolder's choice of list, or binding reads past the end of
            // the shorter list.
            return isSearching?searchList.size():audioList.size();
        }
    }
    /**
     * Inner class, so onPostExecute can write audioList and the adapter directly; the passed
     * context is used only for the content resolver.
     */
    public class LoadAudioTask extends AsyncTask<Void, Void, List<LocalAudioBean>> {
        private final Context context;

        public LoadAudioTask(Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog shown here is dismissed in onPostExecute.
            showLoadingDialog();
        }

        /**
         * One runnable per media type to load; filled by doInBackground before any of them is
         * submitted.
         */
        List<Runnable> allTask=new ArrayList<>();
        @Override
        protected List<LocalAudioBean> doInBackground(Void... voids) {
            final ArrayList<LocalAudioBean> allData=new ArrayList<>();
            // The loop runs once, with type 3, so only the audio branch of loadFiles is used.
            for (int i = 3; i < 4; i++) {
                final int l = i;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<LocalAudioBean> d = loadFiles(l);
                        // allData is a plain ArrayList; with one pool thread the runnables run one
                        // at a time, so only one thread adds to it at once.
                        allData.addAll(d);
                    }
                };
                allTask.add(r);
            }
            // shutdown lets the queued runnables finish; the loop below keeps checking
            // isTerminated, so allData is complete before it is returned.
            ExecutorService f= Executors.newFixedThreadPool(1);
            for (Runnable r:allTask){
                f.execute(r);
            }
            f.shutdown();
            while (true) {
                if (f.isTerminated()) {
                    break;
                }
            }
            return allData;
        }
        /**
         * type picks the table and filter: 0 document MIME types, 1 path suffixes, 2 MP4 video, 3
         * audio MIME types, any other value all files. In each branch the number of ? marks equals
         * the argument count, eight for audio.
         */
        private ArrayList<LocalAudioBean> loadFiles( int type) {
            Uri uri = MediaStore.Files.getContentUri("external");
            String select = null;
            String[] selectionArgsTxt = null;
            switch (type) {
                case 0:
                    selectionArgsTxt = new String[]{"text/html","application/msword","application/pdf","text/plain"};
                    select = MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+ "or "+ MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+ "or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? "+ "or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
                    break;
                case 1:
                    select = "(_data LIKE '%.xls' or _data LIKE '%.docx' or _data LIKE '%.apk' or _data LIKE '%.xlsx' or _data LIKE '%.rar')";
                    break;
                case 2:
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    selectionArgsTxt = new String[]{"video/mp4"};
                    select = MediaStore.Video.Media.MIME_TYPE + " = ?";
                    break;
                case 3:
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    selectionArgsTxt = new String[]{"audio/mpeg","audio/ogg","audio/mp3","audio/wav","audio/aac","audio/wma","audio/m4a","audio/amr"};
                    select = MediaStore.Audio.Media.MIME_TYPE + " = ?"+" or "+MediaStore.Audio.Media.MIME_TYPE + " = ?"+" or "+
                            MediaStore.Audio.Media.MIME_TYPE + " = ?"+" or "+MediaStore.Audio.Media.MIME_TYPE + " = ?"+" or "
                            +MediaStore.Audio.Media.MIME_TYPE + " = ?"+" or "+MediaStore.Audio.Media.MIME_TYPE + " = ?"+" or "+
                            MediaStore.Audio.Media.MIME_TYPE + " = ?"+" or "+MediaStore.Audio.Media.MIME_TYPE + " = ?";
                    break;
                default://全部
                    break;
            }
            // Newest rows first by date_added; a null cursor yields an empty list rather than
            // null.
            Cursor cursor = context.getContentResolver().query(uri, projection, select, selectionArgsTxt, "date_added DESC");
            ArrayList<LocalAudioBean> result=new ArrayList<>();
            if (cursor != null) {
                result=parseCursor(cursor);
                cursor.close();
            }
            return result;
        }
        /**
         * Files column names are used for every table queried; parseCursor reads them by name.
         */
        final String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.TITLE};
        /**
         * Checked with endsWith, so case-sensitive: "song.MP3" is rejected while "song.mp3"
         * passes.
         */
        String[] audioSuffixes={".mp3",".wav",".aac",".wma",".ogg",".m4a",".amr",".audio",".mpeg"};
        @Override
        protected void onPostExecute(List<LocalAudioBean> resultList) {
            super.onPostExecute(resultList);
            dismissDialog();
            if (resultList != null) {
                // Appends to whatever audioList already holds, so the task is meant to run once
                // per screen.
                audioList.addAll(resultList);
                adapter.notifyDataSetChanged();
            }
        }
        private ArrayList<LocalAudioBean> parseCursor(Cursor cursor) {
            ArrayList<LocalAudioBean> la = new ArrayList<LocalAudioBean>();
            while (cursor.moveToNext()) {
                int _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                String name = cursor
                        .getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                // A row must have a path with one of audioSuffixes, whatever MIME type the query
                // matched.
                if (path != null && (endsWithAny(audioSuffixes, path))) {
                    LocalAudioBean hobj = new LocalAudioBean(_id, name, path, 0);
                    File file = new File(path);
                    // File.lastModified returns 0 for a missing file, so such a row still gets a
                    // time built from 0.
                    hobj.setTime(TimeUtil.getNowTime(file.lastModified()));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    // A null or empty MIME type is stored as "" so later reads never see null.
                    if (mimeType != null&&!TextUtils.isEmpty(mimeType)) {
                        hobj.setMimeType(mimeType);
                    }else{
                        hobj.setMimeType("");
                    }
                    String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                    hobj.setSize(size);
                    if(!TextUtils.isEmpty(size)){
                        // Keeps sizes from 204800 to 10485760 bytes inclusive: 153600 (150 KB) is
                        // dropped and 5242880 (5 MB) is kept. Duplicates are judged by
                        // LocalAudioBean's equals.
                        if(Integer.parseInt(size)>=1024*200&&Integer.parseInt(size)<=1024 * 1024 * 10) {//200K到10M之间的文件
                            if(!la.contains(hobj)) {
                                la.add(hobj);
                            }
                        }
                    }else{
                        // A row with no size is kept without the range or duplicate check.
                        la.add(hobj);
                    }
                }
            }
            return la;
        }

        /**
         * True as soon as one suffix matches; an empty suffix array always gives false.
         */
        boolean endsWithAny(String suffixes[], String str) {
            for (String s : suffixes) {
                if (str.endsWith(s)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Deletes audio-table rows whose DATA column equals filePath exactly; it is called only after
     * the file itself is gone or was never there.
     */
    public  void removeFromMediaStore(Context context, String filePath) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        resolver.delete(uri, selection, selectionArgs);

        // Logs the path after the delete call, whether or not a row was removed.
        Log.i("TAG","path = "+ filePath);

    }
}
