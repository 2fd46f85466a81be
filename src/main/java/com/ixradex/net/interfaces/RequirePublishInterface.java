package com.ixradex.net.interfaces;

import com.ixradex.model.requirepublish.QueryQuestionsRequest;
import com.ixradex.model.requirepublish.RequireAnswerViewModel;
import com.ixradex.model.requirepublish.RequireQuestionViewModel;
import com.ixradex.model.requirepublish.RequireTypeViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Question and answer calls, with results delivered only through the CallBack. Questions and
 * answers are addressed by primitive int ids, so those ids can never be null. The add calls return
 * an Integer, and the list calls return a Page for the given Page. requirePublishQueryUserRoles
 * takes no argument and returns role names as strings.
 */
public interface RequirePublishInterface {
	/**
	 * 发起需求
	 * @param question
	 * @param callBack
	 */
	void requirePublishAddQuestion(RequireQuestionViewModel question, CallBack<Integer> callBack);

	/**
	 * 查找需求
	 * @param page
	 * @param request
	 * @param callBack
	 */
	void requirePublishQueryQuestions(Page page, QueryQuestionsRequest request, CallBack<Page<RequireQuestionViewModel>> callBack);

	/**
	 * 查看需求类型
	 * @param callBack
	 */
	void requirePublishGetRequireTypes(CallBack<List<RequireTypeViewModel>> callBack);

	/**
	 * 更具ID获取问题
	 * @param callBack
	 */
	void requirePublishGetQuestion(int questionId,CallBack<RequireQuestionViewModel> callBack);

	/**
	 * 根据问题ID获取回答
	 * @param callBack
	 */
	void requirePublishQueryAnswers(Page page, int questionId, CallBack<Page<RequireAnswerViewModel>> callBack);

	/**
	 * 用户赞
	 * @param answerId
	 * @param callBack
	 */
	 void requirePublishLikeClick(int answerId,CallBack<Void> callBack);

	/**
	 * 回复
	 * @param model
	 * @param callBack
	 */
	void requirePublishAddAnswer(RequireAnswerViewModel model, CallBack<Integer> callBack);

	/**
	 * 根据ID获取未读数
	 * @param userId
	 * @param callBack
	 */
	void requirePublishGetUnReadCount(int userId, CallBack<Integer> callBack);

	/**
	 * 获取用户角色
	 * @param callBack
	 */
	void requirePublishQueryUserRoles(CallBack<List<String>> callBack);

}
