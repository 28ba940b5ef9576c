package com.nd.up91.module.exercise;

import com.nd.up91.module.exercise.model.PaperStatic;
import com.nd.up91.module.exercise.model.UserPaper;

/**
 * The open paper screen, as its header, footer and dialogs see it: the paper being answered and
 * what they may ask of it.
 */
public interface ExerciseScene {

    /** The paper being answered; null while it loads. */
    UserPaper getUserPaper();

    /** The result once the paper was handed in; null before. */
    PaperStatic getPaperStatic();

    void goToQuestion(int index);

    void showPaperCard();

    /** Saves the answers and finishes the attempt, then shows the score. */
    void commitPaper();

    /** Opens a new attempt at the same paper. */
    void redoPaper();

    /** Saves the answers of an unfinished attempt and closes the screen. */
    void exitPaper();
}
