/*
 * Pages are built fresh in instantiateItem from the paper's question ids and the question map.
 * Each page is filled from the answers stored in the UserPaper, so a page scrolled away and back
 * shows the latest stored state. Answers go out through OnAnswerListener, which in PaperActivity
 * stores them in that same UserPaper. The verdict is drawn at once on the existing view, without
 * rebuilding the page.
 */
package com.nd.up91.module.exercise.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.SubQuestion;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.model.UserPaper;
import com.nd.up91.module.exercise.utils.AnswerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per question: its number, kind and stem, then each sub-question with its options (or
 * a text box). A single choice is answered by a tap; a multiple choice or a written answer by the
 * answer button. Once answered, a sub-question whose right answer is known shows the verdict and
 * the explanation.
 */
public class PaperPagerAdapter extends PagerAdapter {

    public interface OnAnswerListener {
        /**
         * The answer text is either option letters in option order, such as AC, or trimmed written
         * text; it is never empty.
         */
        void onSubAnswer(Question question, int subIndex, String answer);
    }

    private final LayoutInflater inflater;
    private final UserPaper paper;
    private final Map<Integer, Question> questions;
    private final OnAnswerListener listener;

    public PaperPagerAdapter(Context context, UserPaper paper, Map<Integer, Question> questions, OnAnswerListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.paper = paper;
        this.questions = questions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paper.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view serves as its own key object, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.fg_paperbody_page, container, false);
        // A question id missing from the map still gets a page, showing only its number.
        Question question = questions.get(paper.getQuestionIds().get(position));
        ((TextView) page.findViewById(R.id.tv_sub_quiz_index)).setText((position + 1) + "/" + getCount());
        if (question != null) {
            ((TextView) page.findViewById(R.id.tv_sub_quiz_type)).setText(AnswerUtils.typeName(question));
            ((TextView) page.findViewById(R.id.tv_quiz_complex_body)).setText(question.getContent());
            ViewGroup body = (ViewGroup) page.findViewById(R.id.ll_quiz_body);
            UserAnswer answer = paper.getUserAnswer(question.getId());
            for (int i = 0; i < question.getSubQuestions().size(); i++) {
                // A stored answer may have fewer sub-answers than there are sub-questions; the
                // missing ones are treated as unanswered.
                SubAnswer subAnswer = answer != null && i < answer.getSubAnswers().size() ? answer.getSubAnswers().get(i) : null;
                body.addView(subQuestionView(body, question, i, subAnswer));
            }
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View subQuestionView(ViewGroup parent, final Question question, final int index, SubAnswer given) {
        final SubQuestion sub = question.getSubQuestions().get(index);
        final View view = inflater.inflate(R.layout.item_paper_body, parent, false);
        TextView subBody = (TextView) view.findViewById(R.id.tv_sub_quiz_body);
        subBody.setText(sub.getContent());
        subBody.setVisibility(sub.getContent() == null || sub.getContent().length() == 0 ? View.GONE : View.VISIBLE);
        ViewGroup options = (ViewGroup) view.findViewById(R.id.rg_sub_quiz_opts);
        final EditText input = (EditText) view.findViewById(R.id.et_quiz_content);
        View submit = view.findViewById(R.id.btn_quiz_submit);
        final String givenText = given == null ? null : given.getAnswer();
        // True-or-false questions count as single choice, so they use the single layout and are
        // answered with one tap.
        final boolean single = AnswerUtils.isSingleChoice(question);
        final List<CheckBox> boxes = new ArrayList<CheckBox>();
        for (int j = 0; j < sub.getOptions().size(); j++) {
            final String letter = AnswerUtils.optionLetter(j);
            CheckBox box = (CheckBox) inflater.inflate(single ? R.layout.check_item_quiz_option_single
                    : R.layout.check_item_quiz_option_mult, options, false);
            box.setText(letter + ". " + sub.getOptions().get(j));
            box.setTag(letter);
            // A stored answer of AC checks boxes A and C. For a written sub-question there are no
            // boxes, so nothing is checked here.
            box.setChecked(givenText != null && givenText.contains(letter));
            if (single) {
                // A tap checks only the tapped box and sends its letter at once; multiple-choice
                // boxes send nothing until the answer button is pressed.
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (CheckBox other : boxes) {
                            other.setChecked(other == v);
                        }
                        answer(view, question, index, letter);
                    }
                });
            }
            boxes.add(box);
            options.addView(box);
        }
        // A sub-question with no options is answered in the text box.
        boolean written = boxes.isEmpty();
        input.setVisibility(written ? View.VISIBLE : View.GONE);
        if (written && givenText != null) {
            input.setText(givenText);
        }
        // The answer button is hidden only for single-choice sub-questions that have options.
        submit.setVisibility(single && !written ? View.GONE : View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder letters = new StringBuilder();
                for (CheckBox box : boxes) {
                    if (box.isChecked()) {
                        letters.append(box.getTag());
                    }
                }
                // Letters follow option order, not tap order: checking C and then A sends AC. An
                // empty selection or blank text sends nothing.
                String text = boxes.isEmpty() ? input.getText().toString().trim() : letters.toString();
                if (text.length() > 0) {
                    answer(view, question, index, text);
                }
            }
        });
        showResult(view, sub, given);
        return view;
    }

    /**
     * The listener stores the answer first; the verdict is then drawn from the new text rather
     * than reread from the paper.
     */
    private void answer(View view, Question question, int index, String text) {
        listener.onSubAnswer(question, index, text);
        showResult(view, question.getSubQuestions().get(index), new SubAnswer(text));
    }

    private void showResult(View view, SubQuestion sub, SubAnswer given) {
        TextView result = (TextView) view.findViewById(R.id.tv_sub_quiz_result);
        TextView explanation = (TextView) view.findViewById(R.id.tv_sub_quiz_explanation);
        // A verdict appears only when the sub-question has both a given answer and a known right
        // answer; otherwise both views stay hidden.
        boolean show = given != null && given.getAnswer() != null && sub.getAnswer() != null;
        result.setVisibility(show ? View.VISIBLE : View.GONE);
        explanation.setVisibility(show && sub.getExplanation() != null ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        // A written sub-question shows the reference answer rather than right or wrong. A choice
        // is judged by AnswerUtils.isRight, which ignores case and spaces.
        if (sub.getOptions().isEmpty()) {
            result.setText("参考答案：" + sub.getAnswer());
        } else if (AnswerUtils.isRight(sub, given)) {
            result.setText("回答正确");
        } else {
            result.setText("回答错误，正确答案：" + sub.getAnswer());
        }
        // The explanation text is set even when it is null; the visibility set above decides
        // whether it shows.
        explanation.setText(view.getContext().getString(R.string.quiz_explanation) + "：" + sub.getExplanation());
    }
}
