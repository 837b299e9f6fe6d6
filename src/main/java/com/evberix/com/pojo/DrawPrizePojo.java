/*
 * Holds one prize-draw batch with its status, result, end time, picture URL and list of winners,
 * exposed as plain getters and setters with no validation or cross-field logic.
 */
package com.evberix.com.pojo;

import java.util.ArrayList;
import java.util.List;

public class DrawPrizePojo
{
    private int piece_num;
    private int id;
    private int run_status;
    private String run_result;
    private String batch_name;
    private String end_at;
    private String batch_pic_url;
    private List<DrawWinnerPojo> winner_list;//获奖列表

    /**
     * Starts winner_list as an empty ArrayList so a fresh instance returns an empty list rather
     * than null from getWinner_list().
     */
    public DrawPrizePojo()
    {
        winner_list=new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public void setBatch_name(String batch_name) {
        this.batch_name = batch_name;
    }

    public String getBatch_pic_url() {
        return batch_pic_url;
    }

    public void setBatch_pic_url(String batch_pic_url) {
        this.batch_pic_url = batch_pic_url;
    }

    public int getPiece_num() {
        return piece_num;
    }

    public void setPiece_num(int piece_num) {
        this.piece_num = piece_num;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public int getRun_status() {
        return run_status;
    }

    public void setRun_status(int run_status) {
        this.run_status = run_status;
    }

    public String getRun_result() {
        return run_result;
    }

    public void setRun_result(String run_result) {
        this.run_result = run_result;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes winners changes this
     * object's state.
     */
    public List<DrawWinnerPojo> getWinner_list() {
        return winner_list;
    }

    /**
     * Replaces the list reference as given, with no copy; passing null undoes the constructor's
     * empty-list default and getWinner_list() will then return null.
     */
    public void setWinner_list(List<DrawWinnerPojo> winner_list) {
        this.winner_list = winner_list;
    }

}
