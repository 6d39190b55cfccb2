/*
 * Applies a language spinner choice and logs it. The position indexes three resource arrays of
 * display names, language values and countries, which must share order and length. Their entries
 * are passed to the fragment's changeLanguage along with the context.
 */
package com.mobile.indiapp.fragment;

import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.widget.PullDownTextSpinnerView;
import com.obogeap.mogen.R;

/**
 * Chose language spinner menu item click listener.
 */
class LanguageSpinnerListener implements PullDownTextSpinnerView.OnItemClickListener
{
    final SettingFragment fragment;

    LanguageSpinnerListener(SettingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        String[] languageArray = fragment.getResources().getStringArray(R.array.language_array);
        String[] valueArray = fragment.getResources().getStringArray(R.array.language_value);
        String[] countryArray = fragment.getResources().getStringArray(R.array.language_country);

        fragment.changeLanguage(fragment.context, valueArray[position], countryArray[position],String.valueOf(languageArray[position]));

        String format = "15_1_{C}_0_0";
        // The statistics path counts from one, so position 0 logs "15_1_1_0_0".
        String statPath = format.replace("{C}", String.valueOf(position+1));
        StatisticsManager.getInstance().logEvent("10001", statPath);
    }
}
