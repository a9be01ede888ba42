/*
 * Builds the screen for one practice question from the arguments that newInstance stores: a header
 * (a web view or a source image), the question text (MathJax or plain text), an explanation footer
 * chosen by category, and one row per answer in a fixed order. onViewCreated reads the "object"
 * and "order" arguments and returns early without them, so the fragment has to be created through
 * newInstance. The host activity is cast to PracticeCallback in onAttach. Each answer row gets an
 * AnswerClickListener holding this fragment, the order and the position. The two sound players
 * made per view are released in onDestroy.
 */
package app.practice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.practice.AnswerOptionLayout;
import se.callevan.takorkort.theory.MathView;

public class QuestionFragment extends Fragment {

    public static final String TAG = QuestionFragment.class.getSimpleName();

    /**
     * Shared by the question and footer MathView instances: inline math may be delimited by the
     * pound-sign pairs, single dollars or \( \), display math by $$, and output is SVG with
     * automatic line breaking.
     */
    private static final String MATHJAX_CONFIG = "MathJax.Hub.Config({ jax: ['input/TeX', 'output/SVG'], extensions: ['tex2jax.js'], showProcessingMessages: false, messageStyle: 'none', displayAlign: 'center', showMathMenu: false, tex2jax: { inlineMath: [['\u00a3\u00a3', '\u00a3\u00a3'],['\u00a3', '\u00a3'],['$', '$'],['\\\\(', '\\\\)']], displayMath: [['$$','$$']], preview: 'none' }, SVG: { linebreaks: { automatic: true } }, TeX: { extensions: ['autoload-all.js'] }});";

    /**
     * The description div starts hidden. The script queued on MathJax shows it and hides the
     * loading spinner only after typesetting ends, so raw TeX is never visible. It must be closed
     * by QUESTION_HTML_END, which supplies the element with id loading.
     */
    private static final String QUESTION_HTML_START = "<html><head><link type='text/css' rel='stylesheet' href='style.css' /></head><body><script>MathJax.Hub.Queue( function () { document.getElementById('description').style.display = \"block\";  document.getElementById('loading').style.display = \"none\";} );</script><div class=\"question-container\"><div id=\"description\" style=\"display:none\">";

    private static final String QUESTION_HTML_END = "</div><div id=\"loading\"><img src=\"loading.svg\" class=\"loading\" ></img></div></div></body></html>";

    /**
     * Unlike the question wrapper, this has no MathJax queue script, so the footer explanation is
     * shown at once without a loading placeholder.
     */
    private static final String FOOTER_HTML_START = "<html><head><link type='text/css' rel='stylesheet' href='style.css' /></head><body><div class=\"description-parent\"><div id=\"description\" class=\"description-container\">";

    private static final String FOOTER_HTML_END = "</div></div></body></html>";

    /**
     * Set only when the question has sources; otherwise it stays null. onDestroy clears its
     * bitmap.
     */
    public ImageView sourceImage;

    // Fragment callback
    public PracticeCallback listener;

    /**
     * Read from the "object" argument in onViewCreated. The description and answers layouts below
     * are also assigned there, so they are null before the view exists.
     */
    public Question question;
    public ViewGroup descriptionLayout;
    public ViewGroup answersLayout;
    /**
     * Created again on every onViewCreated and released in onDestroy.
     */
    public MediaPlayer correctSound;
    public MediaPlayer incorrectSound;


    /**
     * Packs everything onViewCreated needs into the arguments, so the same question, flags and
     * answer order come back when the fragment is recreated.
     */
    public static QuestionFragment newInstance(int questionPosition, Question question, boolean shouldShowCorrectIncorrect,
                                               boolean shouldShowResults) {
        QuestionFragment fragment = new QuestionFragment();
        List<Integer> answersOrder;
        // The saved order is copied into a new list, so the list stored in the arguments is
        // separate from the one inside the question.
        if (question.getResultOrder() != null) {
            answersOrder = new ArrayList<>(question.getResultOrder());
        } else {
            answersOrder = new ArrayList<>();
        }

        Bundle args = new Bundle();
        args.putInt("no", questionPosition);
        args.putParcelable("object", question);
        args.putBoolean("show", shouldShowCorrectIncorrect);
        args.putBoolean("get_results", shouldShowResults);

        // No saved order: use the natural order, shuffled if the question asks for it
        if (answersOrder.isEmpty()) {
            // Example: 4 answers without mixing give [0, 1, 2, 3]; with mixing, a shuffle such as
            // [2, 0, 3, 1]. Because the result is stored in the arguments, the shuffle happens
            // once per newInstance call, not on each view rebuild.
            int size = question.getAnswers().size();
            boolean shouldMix = question.isShouldMixAnswers();

            answersOrder = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                answersOrder.add(i);
            }
            if (shouldMix) {
                Collections.shuffle(answersOrder);
            }
        }

        // Save order
        args.putIntegerArrayList("order", (ArrayList<Integer>) answersOrder);

        fragment.setArguments(args);
        return fragment;
    }


    public QuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PracticeCallback fails here, with a
            // ClassCastException whose message is the context's toString.
            listener = (PracticeCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_hp_view, container, false);
    }

    @Override
    public void onDestroy() {
        if (sourceImage != null) {
            // Drops the image view's reference to the loaded bitmap before the fragment goes away.
            sourceImage.setImageBitmap(null);
        }

        if (correctSound != null) {
            // MediaPlayer.create returns null when it cannot create a player, hence the null
            // checks before release.
            correctSound.release();
        }
        if (incorrectSound != null) {
            incorrectSound.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle args = new Bundle();
        args.putAll(getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Without arguments the inflated layout stays empty.
        if (args == null) return;
        question = args.getParcelable("object");
        List<Integer> order = args.getIntegerArrayList("order");

        if (question == null || order == null) return;

        // a view made again keeps one pair of players
        if (correctSound != null) correctSound.release();
        if (incorrectSound != null) incorrectSound.release();
        correctSound = MediaPlayer.create(getContext(), R.raw.correctanswer);
        incorrectSound = MediaPlayer.create(getContext(), R.raw.incorrectanswer);
        // Never changed below, so every answer row compares against getCorrectAnswerIndex(0).
        int questionLastAnswer = 0;
        boolean shouldShowResults = args.getBoolean("get_results");
        boolean shouldShowCorrect = args.getBoolean("show");
        int questionPosition = args.getInt("no");

        // Upper-casing makes the category match case-insensitive, e.g. "elf" selects the same
        // branches as "ELF".
        String category = question.getCategory().toUpperCase();
        // These categories get a web view header
        boolean hasWebView = false;
        switch (category) {
            case "ELF":
            case "L\u00c4S":
                hasWebView = true;
                break;
        }

        // 1 means a MathJax footer, 2 a footer with a synonyms list, 0 a plain text footer.
        int questionFooterType;
        switch (category) {
            case "XYZ":
            case "ELF":
            case "DTK":
            case "KVA":
            case "L\u00c4S":
            case "NOG":
                questionFooterType = 1;
                break;
            case "ORD":
                questionFooterType = 2;
                break;
            default:
                questionFooterType = 0;
                break;
        }

        boolean hasSourceImage = question.hasSources();
        boolean hasExternalText = question.getExternalText() != null;
        int questionDescriptionType = 0;
        String text = question.getQuestion();
        // Math or markup in the question text needs a MathJax view
        if (AppUtils.containsAny(text, new String[]{"$", "£", "</"})) {
            // Example: text containing "$" with a source image gives 2 (the form layout); without
            // an image it gives 3 (the math-only layout).
            questionDescriptionType = !hasSourceImage ? 3 : 2;
        } else {
            questionDescriptionType = hasSourceImage ? 4 : 1;
        }

        // These two overrides run after the math check, so external text forces 5 and an "ORD"
        // footer forces 6, whatever the text contains.
        if (hasExternalText) {
            questionDescriptionType = 5;
        }

        if (questionFooterType == 2) {
            questionDescriptionType = 6;
        }

        /***************************
         * SECTION: Image header set
         ****************************/
        // Add source images
        ViewGroup sourceLayout = view.findViewById(R.id.source_layout);
        Context context = view.getContext();
        View header;
        // Only this branch adds the web-view header image; the source image field stays null here.
        if (hasWebView) {
            header = View.inflate(getContext(), R.layout.question_webview_header, null);
            WebView wv = header.findViewById(R.id.web_layout);
            // The web view starts hidden. QuestionWebViewRunnable is posted to a Handler bound to
            // this thread, so it runs after onViewCreated returns.
            wv.setVisibility(View.GONE);
            ImageView iv = header.findViewById(R.id.question_wv_header);
            new Handler().post(new QuestionWebViewRunnable(wv, context, question));
            iv.setOnClickListener(new ExternalTextClickListener(this, question));
        } else {
            if (!question.hasSources()) {
                // Without sources, a plain header is used and no image is loaded.
                header = View.inflate(context, R.layout.question_image_header, null);
            } else {
                // Only the first source is shown, however many the question has.
                Source source = question.getSources().get(0);
                boolean shouldUpdateImage = question.getUpdateSource();
                header = View.inflate(context, R.layout.question_image_limited_header, null);
                sourceImage = header.findViewById(R.id.imageView);
                if (!AppUtils.isNullOrEmpty(source.getName())) {
                    FileHelper fileHelper = new FileHelper(context);
                    // When the source is flagged for update, the image is fetched from its URL
                    // into the view, and a second request into BitmapSaveTarget passes the bitmap
                    // to the file helper.
                    if (shouldUpdateImage) {
                        RequestCreator builder = Picasso.get().load(source.getUrl());
                        builder.error(R.drawable.no_thumbnail);
                        builder.into(sourceImage, null);
                        builder.into(new BitmapSaveTarget(this, fileHelper, source));
                    } else {
                        // Otherwise a locally stored file is tried first. If it is missing, the
                        // image is loaded from the assets path formatted with the source name, and
                        // ImageLoadCallback receives the file helper.
                        Drawable drawable = fileHelper.loadDrawable(source.getName());
                        if (drawable != null) {
                            sourceImage.setImageDrawable(drawable);
                        } else {
                            RequestCreator builder = Picasso.get().load(getString(R.string.pics_assets_path, source.getName()));
                            builder.error(R.drawable.no_thumbnail);
                            builder.into(sourceImage, new ImageLoadCallback(this, source, fileHelper));
                        }
                    }
                }
                // Attached even when the source name is empty and no image was loaded.
                sourceImage.setOnClickListener(new SourceImageClickListener(this, question));
            }
        }
        // Add to wrapper
        sourceLayout.addView(header);


        /***************************
         * SECTION: Set description
         ****************************/
        ViewGroup questionLayout = view.findViewById(R.id.question_layout);
        descriptionLayout = view.findViewById(R.id.description_layout);
        View questionView;
        text = question.getQuestion();

        if (System.getProperty("line.separator") == null) {
            questionView = null;
        } else {
            // Questions with math are rendered by MathJax
            if (questionDescriptionType == 2) {
                // Type 2 uses the form layout and type 3 the math-only layout. Both put the
                // question text inside the MathJax wrapper HTML.
                questionView = View.inflate(getContext(), R.layout.fragment_q_mj_form, null);
                MathView mathView = questionView.findViewById(R.id.question_standalone);
                mathView.setVerticalScrollBarEnabled(false);
                mathView.config = MATHJAX_CONFIG;
                mathView.setText(QUESTION_HTML_START + text + QUESTION_HTML_END);

            } else if (questionDescriptionType == 3) {
                questionView = View.inflate(getContext(), R.layout.fragment_q_only_mj, null);
                MathView mathView = questionView.findViewById(R.id.question_standalone);
                mathView.setVerticalScrollBarEnabled(false);
                mathView.config = MATHJAX_CONFIG;
                mathView.setText(QUESTION_HTML_START + text + QUESTION_HTML_END);
            } else {
                // Types 1, 4, 5 and 6 all end up here, as plain text converted from HTML markup.
                questionView = View.inflate(getContext(), R.layout.fragment_question_form, null);
                TextView questionText = questionView.findViewById(R.id.question_standalone);
                questionText.setText(AppUtils.toSpanned(text));
            }

        }

        questionLayout.addView(questionView);

        /******************************
         * SECTION: Footer description
         *******************************/
        View descriptionView;
        String contentText = null;

        switch (questionFooterType) {
            case 1:
                descriptionView = View.inflate(getContext(), R.layout.fragment_q_mj_footer, null);
                MathView descriptionMathView = descriptionView.findViewById(R.id.question_standalone);
                descriptionMathView.config = MATHJAX_CONFIG;
                // The explanation is placed inside the footer wrapper, so it is rendered with the
                // same stylesheet as the question.
                descriptionMathView.setText(new StringBuilder(FOOTER_HTML_START)
                        .append(question.getExplanationText())
                        .append(FOOTER_HTML_END)
                        .toString());
                break;
            case 2:
                descriptionView = View.inflate(getContext(), R.layout.question_desc_w_synonyms, null);
                TextView descTv = descriptionView.findViewById(R.id.description);
                contentText = question.getExplanationText() +
                        "<br/><br/><b>" +
                        getString(R.string.synonyms) +
                        "</b><br/>";

                // Example: synonyms "big,large" give "big<br/>large<br/>" after the bold heading.
                // Pieces are not trimmed, so a space after a comma is kept.
                String[] synonyms = question.getSynonyms().split(",");
                StringBuilder sb = new StringBuilder();
                for (String s : synonyms) {
                    sb.append(s);
                    sb.append("<br/>");
                }
                descTv.setText(AppUtils.toSpanned(contentText + sb.toString()));
                break;
            default:
                descriptionView = View.inflate(getContext(), R.layout.fragment_question_footer, null);
                TextView descriptionText = descriptionView.findViewById(R.id.description);
                descriptionText.setText(AppUtils.toSpanned(question.getExplanationText()));
                break;
        }

        // Add description view
        descriptionLayout.addView(descriptionView);
        // If show results -> show description
        descriptionLayout.setVisibility(shouldShowResults ? View.VISIBLE : View.GONE);


        /********************************
         * SECTION: Add answer alternatives
         *********************************/
        answersLayout = view.findViewById(R.id.answers_layout);
        answersLayout.setEnabled(true);
        List<String> answers = question.getAnswers();
        List<String> answerTexts;

        // Answers containing any of these markers are treated as math. The $ and £ delimiters are
        // stripped, \pi and \cdot become HTML entities, \left and \right are dropped, and < is
        // escaped before latexToHtml. Example: "$2\cdot\pi$" becomes "2&#183;&pi;" before
        // conversion.
        String[] dangerChars = new String[]{"$", "£", "<sup>", "&radic;"};

        answerTexts = new ArrayList<>();
        for (String answer : answers) {
            if (AppUtils.containsAny(answer, dangerChars)) {
                answerTexts.add(AppUtils.latexToHtml(
                        answer.replace("$", "")
                                .replace("£", "")
                                .replace("\\pi", "&pi;")
                                .replace("\\cdot", "&#183;")
                                .replace("\\left", "")
                                .replace("\\right", "")
                                .replace("<", "&lt;"))
                );
            } else {
                answerTexts.add(answer);
            }
        }

        // answerTexts stays in the question's original index order. The shuffled order picks which
        // answer goes in each row: with order [2, 0, 1], the first row shows answer 2.
        for (int answerIndex = 0; answerIndex < answerTexts.size(); answerIndex++) {
            int correctIndex = question.getCorrectAnswerIndex(questionLastAnswer);
            int randomIndex = order.get(answerIndex);

            // The row is flagged correct when its original index equals the correct index, so the
            // check still works after shuffling.
            AnswerOptionLayout answerlayout = new AnswerOptionLayout(getContext(), randomIndex, shouldShowCorrect, correctIndex == randomIndex, question.isMarked(), shouldShowResults);
            answerlayout.setTitle(answerTexts.get(randomIndex));
            // Set clickable
            answerlayout.setClickable(!shouldShowResults);
            if (question.getAnswered().size() > 0) {
                // Restores the earlier selection by original index, so previous answers stay
                // highlighted when the view is rebuilt.
                if (question.getAnswered().contains(randomIndex)) {
                    answerlayout.select(false);
                }
            }

            // Should show the correct answer?
            if (shouldShowResults && correctIndex == randomIndex) {
                // In results mode the correct answer is selected even if the user chose another
                // one, so it can be shown next to the user's choice.
                answerlayout.select(false);
            }

            // Each listener gets the order and position, so a click can be mapped back to the
            // original answer index and to this question for the callback.
            answerlayout.setOnClickListener(
                    new AnswerClickListener(this, shouldShowResults, shouldShowCorrect, order, questionPosition));
            answersLayout.addView(answerlayout);
        }
    }

    // Deprecated onAttach for API < 23
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast runs only below API 23. From API 23 on, the listener comes only from
        // onAttach(Context).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                listener = (PracticeCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString());
            }
        }
    }
}
