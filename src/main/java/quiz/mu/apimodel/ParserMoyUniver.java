/*
 * Turns the server's plain-text responses into entity objects. A response is a list of records
 * separated by EOL, each record a list of fields separated by DELIM, and each parser reads fields
 * by fixed position. One method stores banner fields in SharedPreferences, and another pulls a
 * number out of an "&"-joined key=value string. All methods are static and keep no state.
 */
package quiz.mu.apimodel;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import quiz.mu.entities.AnswerEntity;
import quiz.mu.entities.CommentEntity;
import quiz.mu.entities.QuestionEntity;
import quiz.mu.entities.TestEntity;
import quiz.mu.entities.UniversityEntity;
import quiz.mu.entities.UserEntity;
import quiz.mu.helpers.SharedPreferencesWork;

public class ParserMoyUniver {

    /**
     * String.split drops trailing empty strings, so a record whose last field is empty has fewer
     * elements than it shows; every record needs at least three fields here, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public static List<QuestionEntity> createMapListOfQuestion(String requestAnswerString, RequestTypes requestCurrentType) {
        List<QuestionEntity> questionList = new ArrayList<QuestionEntity>();
        String[] tokens;

        tokens = requestAnswerString.split(ParserConst.EOL);
        Log.v("token", "size " + tokens.length);

        // Splitting an empty string gives one empty token, so without this check an empty response
        // would be parsed as one broken record; with it, the result is an empty list.
        if (!requestAnswerString.isEmpty()) {
            for (int i = 0; i < tokens.length; i++) {
                String[] questionArray = tokens[i].split(ParserConst.DELIM);
                // Long question texts are cut for display: a 75-character text becomes its first
                // 60 characters plus "...", 63 in all.
                if (questionArray[1].length() > 60)
                    questionArray[1] = questionArray[1].substring(0, 60) + "...";
                QuestionEntity question = new QuestionEntity(questionArray[0], questionArray[1], questionArray[2]);
                questionList.add(question);
                Log.v("quest list", "size " + questionList.size());
            }
        }
        Log.v("quest list", " 2 size " + questionList.size());
        return questionList;
    }

    public static AnswerEntity createAnswerEntity(String requestAnswer) {
        Log.v("parse answer", "start");
        String[] tokens;

        tokens = requestAnswer.split(ParserConst.DELIM);
        // Only field 0 is required; the rest go through getString, so a short response leaves them
        // as empty strings. Likes are read from field 7 and comments from field 6, while fields 4
        // and 5 are ignored.
        AnswerEntity answerQuest = new AnswerEntity(tokens[0], getString(tokens, 1));
        answerQuest.answerExplanationText = getString(tokens, 2);
        answerQuest.bookReferencesText = getString(tokens, 3);
        answerQuest.likeAmmount = getString(tokens, 7);
        answerQuest.commentAmmount = getString(tokens, 6);

        // True only when a ninth field exists and is not "0", so "…#3" gives true, while "…#0" or
        // no ninth field gives false.
        answerQuest.myLike = tokens.length > 8 && !tokens[8].equals("0");

        return answerQuest;
    }

    /**
     * Bounds-checked read that returns the empty string for a missing index instead of throwing.
     */
    private static String getString(String[] token, int indToken) {
        return token.length > indToken ? token[indToken] : "";
    }

    public static List<UniversityEntity> createUniversitiesList(String answer) {
        List<UniversityEntity> univers = new ArrayList<UniversityEntity>();
        String[] universArr;

        universArr = answer.split(ParserConst.EOL);
        for (int uniIndex = 0; uniIndex < universArr.length; uniIndex++) {
            // Each record is split three times and must have at least three fields; an empty
            // answer yields one empty record and fails at index 1.
            univers.add(new UniversityEntity(universArr[uniIndex].split(ParserConst.DELIM)[0],
                    universArr[uniIndex].split(ParserConst.DELIM)[1],
                    universArr[uniIndex].split(ParserConst.DELIM)[2]));
        }
        return univers;
    }

    public static List<CommentEntity> createCommentsList(String answer) {
        List<CommentEntity> comments = new ArrayList<CommentEntity>();
        String[] commentsArray;

        commentsArray = answer.split(ParserConst.EOL);
        for (int arrIndex = 0; arrIndex < commentsArray.length; arrIndex++) {
            String[] arr = commentsArray[arrIndex].split(ParserConst.DELIM);
            // The constructor gets fields in the order 0, 2, 1, 3. The log can use arrIndex as a
            // list index because each record adds exactly one comment.
            comments.add(new CommentEntity(arr[0], arr[2], arr[1], arr[3]));
            Log.v("comment", comments.get(arrIndex).author + " " + comments.get(arrIndex).authorAvatarUrl + " " + comments.get(arrIndex).UID);
        }
        return comments;
    }

    public static UserEntity createUserEntity(String answer) {

        String[] user;
        user = answer.split(ParserConst.DELIM);
        UserEntity entity = null;
        // A response with no DELIM gives a single field and the method returns null. Otherwise it
        // needs at least five fields.
        if (user.length > 1) {
            user[3] = (user[3].equals("/img/users/no_avatar")) ? "" : user[3];

            // Field 0 equal to "0" is cleared, and the next line then clears field 1 too, so
            // "0#x#…" gives two empty values.
            user[0] = (user[0].equals("0")) ? "" : user[0];
            user[1] = (user[0].isEmpty()) ? "" : user[1];

            entity = new UserEntity(user[4], user[2], user[0], user[1], user[3]);
        }
        return entity;
    }

    public static TestEntity getTestInformation(String answer) {
        String[] testArray = answer.split(ParserConst.EOL);
        TestEntity buftest = new TestEntity();

        for (int testI = 0; testI < testArray.length; testI++) {
            String[] questionArray = testArray[testI].split(ParserConst.DELIM);

            // Records with two or fewer fields are skipped; any longer record must have at least
            // six, and one that starts a question needs at least nine.
            if (questionArray.length > 2) {
                if ((buftest.idTest == null) || buftest.idTest.isEmpty()) {
                    buftest.idTest = questionArray[0];
                }

                // A non-empty field 3 starts a new question from fields 1, 2, 3 and 8, plus an
                // image reference when there are ten or more fields. An empty field 3 adds another
                // answer to the previous question, so such a row must follow a question row.
                if (!questionArray[3].isEmpty()) {
                    buftest.addQuestion(questionArray[1]); // Q id
                    buftest.getLastQuestion().questionText = questionArray[3];
                    buftest.getLastQuestion().qType = questionArray[2];
                    buftest.getLastQuestion().questionIdinSession = questionArray[8];
                    if (questionArray.length >= 10) {
                        buftest.getLastQuestion().imageReference = questionArray[9];
                        Log.v("image", buftest.getLastQuestion().imageReference);
                    }
                    buftest.getLastQuestion().addAnswer(questionArray[4], questionArray[5]); // A id, text
                } else {
                    buftest.getLastQuestion().addAnswer(questionArray[4], questionArray[5]); // A id, text
                }
            }

        }

        return buftest;
    }


    public static void saveBannerInfo(String answerStr, Context cont) {
        SharedPreferencesWork shrpref = new SharedPreferencesWork(cont);

        String [] answerArr1;
        // A null or empty response stores nothing and leaves the banner preferences as they were.
        if ((answerStr != null) && !answerStr.isEmpty()) {
            answerArr1 = answerStr.split("NEXT");

            // A response made only of the separator splits into zero elements, because trailing
            // empty strings are dropped, and this check skips it.
            if (answerArr1.length >= 1) {
                Log.v("answer", answerArr1[0]);
                String[] answerArr = answerArr1[0].split("#");

                // Only the first record is read; fields 1, 3, 4 and 5 are stored, defaulting to
                // the empty string when absent, and fields 0 and 2 are ignored.
                if (answerArr.length > 1) {
                    shrpref.saveStringToPref(ParserConst.PREF_BANNER_CONTENT, getString(answerArr,1));
                    shrpref.saveStringToPref(ParserConst.PREF_BANNER_IMG_NAME, getString(answerArr,3));
                    shrpref.saveStringToPref(ParserConst.PREF_BANNER_COST, getString(answerArr,4));
                    shrpref.saveStringToPref(ParserConst.PREF_BANNER_LINK, getString(answerArr, 5));
                }
            }
        }
    }

    public static int getCorrectAnswersValue(String answer) {
        int intValue;
        // Returns -1 for null, empty or at most three characters. Otherwise the third "&" segment
        // must exist, and the text after its first "=" must be an integer: "a=1&b=2&c=7" gives 7.
        // With no "=" the whole segment is parsed, and non-numeric text throws
        // NumberFormatException.
        if ((answer != null) && !answer.isEmpty() && (answer.length() > 3)) {
            String[] arrayStr = answer.split("&");
            intValue = Integer.valueOf(arrayStr[2].substring(arrayStr[2].indexOf("=") + 1));
        } else
            intValue = -1;
        return intValue;
    }
}
