/*
 * Message carrying a titled yes/no question and a Consumer<Boolean> that takes the answer. All of
 * its fields are public and mutable.
 */
package com.zalrinex.core.messages;

import java.util.function.Consumer;

public class RequestYesNoAnswerMsg
{
  public String questionTitle;
  public String question;
  public Consumer<Boolean> callback;

  public RequestYesNoAnswerMsg(String questionTitle, String question, Consumer<Boolean> callback)
  {
    this.questionTitle = questionTitle;
    this.question = question;
    this.callback = callback;
  }
}
