package batterysaver.cleaner.speedbooster.phonecooler.setting.language;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BaseActivity;
import gallalix.LanguageItem;
import gallalix.LanguageStorage;
import gallalix.LanguageUtil;

import java.util.ArrayList;

public class LanguageDisplayActivity extends BaseActivity {
    /**
     * Position of the checked row. initLanguageList treats 0 from the country lookup as no match.
     */
    int selectedIndex = 0;
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.language_display);
        MainTitle title = (MainTitle) findViewById(R.id.main_title);
        title.setLeftButtonIcon(R.drawable.ic_title_back);
        title.setLeftButtonOnclickListener(new LanguageDisplayActivity$1(this));
        initLanguageList();
        super.onCreate(savedInstanceState);
    }

    private void initLanguageList() {
        ListView mListView = (ListView) findViewById(R.id.language_listview);
        mListView.setVerticalFadingEdgeEnabled(true);
        int edghsize = (int) getResources().getDimension(R.dimen.list_fading_edge);
        mListView.setFadingEdgeLength(edghsize);
        String country;
        String language;
        // With no stored choice, or one whose id is -1, the system locale is used.
        LanguageItem storgaeCurrentLanguage = LanguageStorage.getCurrent(getApplicationContext());
        if (null != storgaeCurrentLanguage && -1 != storgaeCurrentLanguage.getId()) {
            country = storgaeCurrentLanguage.getCountry();
            language = storgaeCurrentLanguage.getLanguage();
        } else {
            country = getResources().getConfiguration().locale.getCountry();
            language = getResources().getConfiguration().locale.getLanguage();
        }

        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final ArrayList languages = LanguageUtil.getLanguages(getApplicationContext());

        // With a null list, no click listener or adapter is set, and the list stays empty.
        if (languages != null) {
            mListView.setOnItemClickListener(new LanguageDisplayActivity$2(this, languages, mListView));

            if (null != country) {
                selectedIndex = LanguageUtil.indexOfCountry(country, languages);
            }
            // A country index of 0 falls back to a language match. For PT and BR the country index
            // is kept even when it is 0.
            if (selectedIndex == 0 && !"PT".equals(country) && !"BR".equals(country)) {
                selectedIndex = LanguageUtil.indexOfLanguage(language, languages);
            }
            // Country CN with language en always selects by language, overriding the country
            // match.
            if ("CN".equalsIgnoreCase(country) && "en".equalsIgnoreCase(language)) {
                selectedIndex = LanguageUtil.indexOfLanguage(language, languages);
            }
            adapter = new LanguageDisplayActivity$3(this, inflater, languages);
            mListView.setAdapter(adapter);
        }

    }

    @Override
    protected String getPageName() {
        return "ldassv";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
