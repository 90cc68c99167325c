package de.lanvono.wasserwege.activities;

import de.lanvono.wasserwege.net.data.IRISMessage;

import java.util.List;

/**
 * Callback contract for a loader of IRISMessage lists: it hands back the loaded messages of one
 * type, reports an ELWIS problem for a type, and asks whether the receiver is finishing.
 */
public interface LoadInterface {

    void onFinishLoading(IRISMessage.MessageType type, List<IRISMessage> messages);
    boolean isFinishing();

    void alertELWISProblem(String errorDetail, IRISMessage.MessageType type);


 }
