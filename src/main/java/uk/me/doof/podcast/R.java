package uk.me.doof.podcast;

public final class R {
    public static final class attr {
        /** <p>May be a integer value, such as "<code>100</code>".</p>
*/
        public static final int layoutManager=0x7f010000;
        /** <p>May be a integer value, such as "<code>100</code>".</p>
*/
        public static final int reverseLayout=0x7f010002;
        /** <p>May be a integer value, such as "<code>100</code>".</p>
*/
        public static final int spanCount=0x7f010001;
        /** <p>May be a boolean value, such as "<code>true</code>" or
<code>false</code>.</p>
*/
        public static final int stackFromEnd=0x7f010003;
    }
    public static final class dimen {
        /** <p>Dimension value may be of the form "<code>#x</code>" (for pixels), or
"<code>#dp</code>" (for device-independent density pixels).</p>
*/
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f050000;
        /** <p>Dimension value may be of the form "<code>#x</code>" (for pixels), or
"<code>#dp</code>" (for device-independent density pixels).</p>
*/
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f050001;
        /** <p>Dimension value may be of the form "<code>#x</code>" (for pixels), or
"<code>#dp</code>" (for device-independent density pixels).</p>
*/
        public static final int item_touch_helper_swipe_escape_velocity=0x7f050002;
    }
    public static final class drawable {
        public static final int ic_audiotrack_white_24dp=0x7f020000;
        public static final int ic_folder_white_24dp=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int back=0x7f06000b;
        public static final int change_button=0x7f06000f;
        public static final int duration_text=0x7f060006;
        public static final int file_image_view=0x7f060001;
        public static final int file_list_parent=0x7f060013;
        public static final int file_list_title=0x7f060012;
        public static final int file_list_view=0x7f060014;
        public static final int file_text_view=0x7f060002;
        /** <p>This is the default "previous" elevation when elevation is not supported.
 On API 21+, this value is {@code -1}.
 This attribute cannot be used by the system provided views.</p>
*/
        public static final int item_touch_helper_previous_elevation=0x7f060000;
        public static final int lyrics_check=0x7f06000d;
        public static final int lyrics_scroll=0x7f060010;
        public static final int lyrics_text=0x7f060011;
        public static final int mark=0x7f06000c;
        public static final int play_pause=0x7f060007;
        public static final int rewind=0x7f060008;
        public static final int seek_backwards=0x7f060009;
        public static final int seek_bar=0x7f060005;
        public static final int seek_forwards=0x7f06000a;
        public static final int studied_check=0x7f06000e;
        public static final int title_text=0x7f060003;
        public static final int progress_text=0x7f060004;
    }
    public static final class layout {
        public static final int file_item_view=0x7f040000;
        public static final int main=0x7f040001;
        public static final int pick_file=0x7f040002;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int pause=0x7f070001;
        public static final int pick_file=0x7f070002;
        public static final int play=0x7f070003;
        public static final int preference_file_key=0x7f070004;
    }
    public static final class style {
        /**  Base application theme, dependent on API level. This theme is replaced
     by AppBaseTheme from res/values-vX/styles.xml on newer devices.

        Theme customizations available in newer API levels can go in
        res/values-vX/styles.xml, while customizations related to
            backward-compatibility can go here.

        Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
    
    API 11 theme customizations can go here. 

        Base application theme for API 14+. This theme completely replaces
        AppBaseTheme from BOTH res/values/styles.xml and
        res/values-v11/styles.xml on API 14+ devices.
    
    API 14 theme customizations can go here. 
         */
        public static final int AppTheme=0x7f080000;
        public static final int ButtonStyle=0x7f080001;
    }
    public static final class styleable {
        /** Attributes that can be used with a RecyclerView.
                * <p>Includes the following attributes:</p>
                * <table>
                * <colgroup align="left" />
                * <colgroup align="left" />
                * <tr><th>Attribute</th><th>Description</th></tr>
                * <tr><td><code>{@link #RecyclerView_android_descendantFocusability uk.me.doof.podcast:android_descendantFocusability}</code></td><td/></tr>
                * <tr><td><code>{@link #RecyclerView_android_orientation uk.me.doof.podcast:android_orientation}</code></td><td/></tr>
                * <tr><td><code>{@link #RecyclerView_layoutManager uk.me.doof.podcast:layoutManager}</code></td><td/></tr>
                * <tr><td><code>{@link #RecyclerView_reverseLayout uk.me.doof.podcast:reverseLayout}</code></td><td/></tr>
                * <tr><td><code>{@link #RecyclerView_spanCount uk.me.doof.podcast:spanCount}</code></td><td/></tr>
                * <tr><td><code>{@link #RecyclerView_stackFromEnd uk.me.doof.podcast:stackFromEnd}</code></td><td/></tr>
                * </table>
                * @see #RecyclerView_android_descendantFocusability
                * @see #RecyclerView_android_orientation
                * @see #RecyclerView_layoutManager
                * @see #RecyclerView_reverseLayout
                * @see #RecyclerView_spanCount
                * @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f010000, 0x7f010001,
            0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #RecyclerView} array.
          
          
          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>horizontal</code></td><td>0</td><td></td></tr>
<tr><td><code>vertical</code></td><td>1</td><td></td></tr>
</table>

          @attr name android:orientation
        */
        public static final int RecyclerView_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
          attribute's value can be found in the {@link #RecyclerView} array.
          
          
          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>beforeDescendants</code></td><td>0x00020000</td><td></td></tr>
<tr><td><code>afterDescendants</code></td><td>0x00040000</td><td></td></tr>
<tr><td><code>blocksDescendants</code></td><td>0x00060000</td><td></td></tr>
</table>

          @attr name android:descendantFocusability
        */
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
          <p>This symbol is the offset where the {@link uk.me.doof.podcast.R.attr#layoutManager}
          attribute's value can be found in the {@link #RecyclerView} array.


          @attr name android:layoutManager
        */
        public static final int RecyclerView_layoutManager = 2;
        /**
          <p>This symbol is the offset where the {@link uk.me.doof.podcast.R.attr#reverseLayout}
          attribute's value can be found in the {@link #RecyclerView} array.


          @attr name android:reverseLayout
        */
        public static final int RecyclerView_reverseLayout = 4;
        /**
          <p>This symbol is the offset where the {@link uk.me.doof.podcast.R.attr#spanCount}
          attribute's value can be found in the {@link #RecyclerView} array.


          @attr name android:spanCount
        */
        public static final int RecyclerView_spanCount = 3;
        /**
          <p>This symbol is the offset where the {@link uk.me.doof.podcast.R.attr#stackFromEnd}
          attribute's value can be found in the {@link #RecyclerView} array.


          @attr name android:stackFromEnd
        */
        public static final int RecyclerView_stackFromEnd = 5;
    };
}
