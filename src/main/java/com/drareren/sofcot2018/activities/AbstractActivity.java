/*
 * Shows one abstract's details as an HTML page built in code and loaded into a WebView. onCreate
 * rebuilds the Abstract from JSON in the intent, and initViews then loads the string that
 * generateHTML builds. generateHTML looks up the category, type and theme labels and the co-author
 * records through DatabaseUtils, and pairs the meta's ten area names with the abstract's ten area
 * texts. The pieces are filled into the static templates and wrapped in HTML_BODY. The toolbar
 * back image and system back both close the end drawer if it is open; otherwise they leave the
 * screen and set App's transition flag.
 */
package com.drareren.sofcot2018.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.models.abstractModels.Abstract;
import com.drareren.sofcot2018.models.abstractModels.AbstractInfo;
import com.drareren.sofcot2018.models.abstractModels.AbstractMeta;
import com.drareren.sofcot2018.models.abstractModels.Author;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AbstractActivity extends MainActivity{
    private static final String TAG = "AbstractActivity";

    private DatabaseUtils mDatabaseUtils;
    private Abstract mAbstract;

    /**
     * Fragment templates filled with String.format. Number, theme, subtitles and author names go
     * through encode, but title, co-author and affiliation markup and area texts are inserted as
     * given, so any HTML in them is rendered.
     */
    private static final String abstract_coauthors = "<div class='coauthors'>%s</div>";
    private static final String abstract_affiliate = "<em><div class='affiliate'>%s</div></em>";
    private static final String abstract_title = "<h1><span class='number'>%s</span><span class='title'>%s</span><hr></h1>";
    private static final String abstract_content = "<div><p class='name'>%s</p><p class='content'>%s</p></div>";
    private static final String abstract_theme = "<p class='theme'>%s</p>";

    /**
     * Page shell whose only placeholder receives the whole body; its CSS class names match those
     * used in the fragment templates above.
     */
    private static final String HTML_BODY = "<html><head><style>body{padding: 20px}" +
            ".number{font-family: 'Times New Roman';font-size: 12pt ;color:#307BBC ;display:block;}" +
            ".title{font-family: 'Times New Roman'; font-size: 14pt;display: block;}" +
            ".coauthors{font-family: 'Times New Roman'; font-size: 11px;}" +
            ".affiliate{font-family: 'Times New Roman'; font-size: 11px;font-style: italic;}" +
            ".theme{font-family: 'Times New Roman'; font-size:12pt}" +
            ".name{font-family: 'Times New Roman'; font-size: 16px; text-decoration: underline;}" +
            ".content{font-family: 'Times New Roman'; font-size: 10pt}" +
            "</style></head><body>" +
            "%s" +
            "</body></html>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abstract);
        mDatabaseUtils = App.getDatabase();
        // The "AbstractId" extra holds the whole Abstract as JSON, not an id; without it mAbstract
        // stays null and the page is blank.
        if (getIntent().hasExtra("AbstractId")){
            String abstractJson = getIntent().getStringExtra("AbstractId");
            mAbstract = new Gson().fromJson(abstractJson,Abstract.class);
        }

        configureActionBar(1,getString(R.string.abstract_label_detail));
        // mDatabaseUtils and mAbstract must be assigned before initViews, because it builds the
        // HTML at once.
        setupViews();
        initViews();

        // imageBack and drawerLayout are inherited; an open end drawer takes the first press
        // instead of closing the screen.
        imageBack.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(Gravity.END)){
                drawerLayout.closeDrawer(Gravity.END);
            }else{
                App.setIsOnTransition(true);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.closeDrawer(Gravity.END);
        }else{
            // Unlike the toolbar handler, the flag is set after the default back handling has run.
            super.onBackPressed();
            App.setIsOnTransition(true);
        }

    }

    private void initViews() {
        ProgressBar progressBar = findViewById(R.id.progressBar_abstract);
        WebView webView = findViewById(R.id.webview_abstract);
        // The spinner shows again for every resource the page loads and hides once the page
        // finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // With a null base URL the page is plain UTF-8 markup with no base for relative links.
        webView.loadDataWithBaseURL(null, generateHTML(), "text/html", "UTF-8", null);
    }


    private String generateHTML(){
        if (mAbstract != null){
            String title,number;
            // A null or empty title becomes "", so the template never prints "null" for it.
            title = !TextUtils.isEmpty(mAbstract.getTitle())?mAbstract.getTitle():"";
            String type,category,theme,subTheme;
            AbstractMeta abstractMeta = App.getAbstractMeta();

            // Each label is looked up by the abstract's stored value plus a kind key; a missing
            // entry gives an empty label.
            AbstractInfo abstractInfo = mDatabaseUtils.getAbstractInfo(mAbstract.getCategory(),"Category");
            category = abstractInfo!=null?abstractInfo.getLabel():"";

            abstractInfo = mDatabaseUtils.getAbstractInfo(mAbstract.getType(),"Type");
            type = abstractInfo!=null?abstractInfo.getLabel():"";

            abstractInfo = mDatabaseUtils.getAbstractInfo(mAbstract.getTheme(),"Theme");
            theme = abstractInfo!=null?abstractInfo.getLabel():"";

            // An abstract can have several sub-themes; labels ["A","B"] join to "A, B".
            List<String> abstractInfos = mDatabaseUtils.getAllAbstractInfo(mAbstract.getSubThemes(),"SubTheme");
            subTheme = TextUtils.join(", ",abstractInfos);

            number = mAbstract.getNumber();
            List<Author> authors = mDatabaseUtils.getAllAbstractAuthors(mAbstract.getCoAuthors());

            List<String> names = new ArrayList<>();
            List<String> emails = new ArrayList<>();
            for (Author author : authors){
                // charAt(0) needs a non-empty first name; an empty one throws
                // StringIndexOutOfBoundsException.
                char initial = author.getFirstName().charAt(0);
                String name = String.format(Locale.ENGLISH,"%1s. %2s",initial,author.getLastName());
                names.add(name);

                if (author.getEmail()!=null && !author.getEmail().isEmpty()){
                    emails.add(author.getEmail()+" ("+name+")");
                }
            }
            // The twenty trailing arguments alternate name, text for areas 1 to 10, the pairing
            // generateAllContent checks.
            return generateHtml(number,title,generateCoAuthors(authors),generateCities(authors),
                    theme,
                    abstractMeta.getAreaName1(),mAbstract.getArea1(),
                    abstractMeta.getAreaName2(),mAbstract.getArea2(),
                    abstractMeta.getAreaName3(),mAbstract.getArea3(),
                    abstractMeta.getAreaName4(),mAbstract.getArea4(),
                    abstractMeta.getAreaName5(),mAbstract.getArea5(),
                    abstractMeta.getAreaName6(),mAbstract.getArea6(),
                    abstractMeta.getAreaName7(),mAbstract.getArea7(),
                    abstractMeta.getAreaName8(),mAbstract.getArea8(),
                    abstractMeta.getAreaName9(),mAbstract.getArea9(),
                    abstractMeta.getAreaName10(),mAbstract.getArea10());

        }
        return "";
    }


    private String generateHtml(String number,String title,String coauthors,String affiliates,String theme,
                                String... others){
        // Section order is title block, co-authors, affiliations, theme, then the area sections.
        String header = String.format(abstract_title,encode(number),title)+String.format(abstract_coauthors,coauthors)
                +String.format(abstract_affiliate,affiliates)+String.format(abstract_theme,encode(theme))
                +generateAllContent(others);
        return String.format(HTML_BODY,header);
    }

    private String generateAllContent(String ...contents){
        // An odd count would leave a name without its text, so the call fails fast.
        if (contents.length %2 != 0)
            throw new IllegalArgumentException("Make sure all content is paired with areaName and area");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int pair = 0;
        while (pair <contents.length){
            // A pair is dropped only when both parts are empty; if just one is null, String.format
            // prints it as "null".
            if (!TextUtils.isEmpty(contents[pair]) || !TextUtils.isEmpty(contents[pair+1])){
                builder.append(generateContent(contents[pair],contents[pair+1]));
            }
            pair+=2;
        }
        return builder.toString();
    }

    private String generateContent(String subTitle,String content){
        return String.format(abstract_content,encode(subTitle),content);
    }

    private static String encode(String text){
        // Null passes through rather than throwing; String.format then renders it as "null".
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Numbers each city string from getAllCitiesByAuthors from 1 in list order and tags each
     * author with the number for their affiliation, city and country key. Superscripts appear only
     * with more than one city. Example: cities ["X","Y"] map X=1, Y=2, so an author whose key is
     * "Y" becomes "J. Doe<sup>2</sup>". A key absent from the map prints "null", and a repeated
     * city keeps its later number.
     */
    private String generateCoAuthors(List<Author> authors){
        Map<String,Integer> affiliations = new HashMap<>();
        List<String> citiesFromAuthors = mDatabaseUtils.getAllCitiesByAuthors(authors);
        int offset = 0;
        for(String city : citiesFromAuthors){
            offset++;
            affiliations.put(city,offset);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (citiesFromAuthors.size()>1){
            for (int i=0;i<authors.size();i++){
                Author author = authors.get(i);
                if (i != 0){
                    builder.append(", ");
                }
                builder.append(encode(String.valueOf(author.getFirstName().charAt(0))));
                builder.append(". ");
                builder.append(encode(author.getLastName()));
                builder.append("<sup>"
                        +affiliations.get(
                                mDatabaseUtils.createAffiliations(author.getAffiliation(),
                                        author.getCity(),author.getCountry()))+"</sup>");
            }
        }else{
            for (int i=0;i<authors.size();i++){
                Author author = authors.get(i);
                if (i != 0){
                    builder.append(", ");
                }
                builder.append(encode(String.valueOf(author.getFirstName().charAt(0))));
                builder.append(". ");
                builder.append(encode(author.getLastName()));
            }
        }
        return builder.toString();
    }

    /**
     * Uses the same city list and numbering as generateCoAuthors, so "<sup>1</sup>X,
     * <sup>2</sup>Y" lines up with the authors' superscripts; a single city is shown without a
     * number.
     */
    private String generateCities(List<Author> authors){

        SpannableStringBuilder builder = new SpannableStringBuilder();

        List<String> cities =  mDatabaseUtils.getAllCitiesByAuthors(authors);

        for (int i=0;i<cities.size();i++){
            String city = cities.get(i);
            if (i != 0){
                builder.append(", ");
            }
            if (cities.size()>1)
                builder.append("<sup>"+String.valueOf(i+1)+"</sup>");
            builder.append(encode(city));
        }
        return builder.toString();
    }
}
