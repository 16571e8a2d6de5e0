/*
 * Holds one language row's title and check mark views for reuse.
 */
package gallalix;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one language row.
 */
public class LanguageViewHolder {
    public TextView title;
    public ImageView checkMark;
}
