package gallalix;

import com.doctor.energysaver.batterysaver.R;

/**
 * Titles of the lock-screen info cards.
 */
public class InfoStringIds {
    public static final int info_area_battery_title = R.string.info_area_battery_title;
    public static final int info_aree_memory_title = R.string.info_aree_memory_title;
    public static final int info_area_sd_card_title = R.string.info_area_sd_card_title;
}
