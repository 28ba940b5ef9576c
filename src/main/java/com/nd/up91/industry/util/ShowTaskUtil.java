/*
 * Decides which training task, if any, applies to the course, catalog and resource a user is
 * viewing, using task lists cached per user id from AuthProvider. A task is considered only if its
 * end time, turned into epoch milliseconds, is still in the future. getTaskType then classifies
 * it, and a lower nonzero code means a narrower scope. showTask only asks whether some task
 * applies. getTrainTask loads tasks from TrainTaskDao when the user has no cache entry and returns
 * the narrowest match. clearCurUserTaskCache drops that entry so the next lookup queries again.
 */
package com.nd.up91.industry.util;

import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainTaskDao;
import com.nd.up91.industry.biz.model.TrainTask;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ShowTaskUtil {

	/**
	 * Scope codes run from narrowest to widest, and getTrainTask relies on this order when it
	 * keeps the smallest nonzero code.
	 */
	public static final int NOT_TASK = 0;
	public static final int RESOURCE_TASK = 1;
	public static final int CATALOG_TASK = 2;
	public static final int COURSE_TASK = 3;
	public static final int TRAIN_TASK = 4;
	public static Map<Long, List<TrainTask>> userTaskCache = new HashMap<Long, List<TrainTask>>();

	/**
	 * 判断当前是否显示任务
	 * @param tasks
	 * @param courseId
	 * @param resourceId
	 * @param catalogId
	 * @return
	 */
	public static boolean showTask(List<TrainTask> tasks, String courseId, String resourceId, String catalogId)
	{
		boolean showTask = false;
		int taskType = NOT_TASK;
		if(tasks != null && !tasks.isEmpty())
		{
			// The cache is filled only when the current user has no entry or an empty list, so an
			// existing list is never replaced here.
			if(userTaskCache.get(AuthProvider.INSTANCE.getUserId()) == null || userTaskCache.get(AuthProvider.INSTANCE.getUserId()).isEmpty())
				userTaskCache.put(AuthProvider.INSTANCE.getUserId(), tasks);

			for(TrainTask task : tasks)
			{
				// The loop stops at the first unexpired task that applies, so the result reflects
				// that task.
				if(validateTask(task.getEndTime()))
				{
					taskType = getTaskType(task, courseId, resourceId, catalogId);
					if(taskType != NOT_TASK)
						break;
				}
			}
			showTask = (taskType != NOT_TASK);
		}
		return showTask;

	}

	/**
	 * 根据培训ID和课程ID、课程Catalog和resource返回最小范围的任务
	 * @param targetId
	 * @param courseId
	 * @param catalogId
	 * @param resourceId
	 * @return
	 */
	public static TrainTask getTrainTask(String targetId, String courseId, String catalogId, String resourceId)
	{
		TrainTask returnTask = null;
		List<TrainTask> trainTasks = userTaskCache.get(AuthProvider.INSTANCE.getUserId());
		if(trainTasks == null)
		{
			TrainTaskDao taskDao = new TrainTaskDao();
			trainTasks = taskDao.queryTaskByTrainId(targetId);
			if(trainTasks == null || trainTasks.isEmpty())
				return null;
			userTaskCache.put(AuthProvider.INSTANCE.getUserId(), trainTasks);
		}
		int taskType = NOT_TASK;
		for(TrainTask task : trainTasks)
		{
			if(validateTask(task.getEndTime()))
			{
				int type = getTaskType(task, courseId, resourceId, catalogId);
				// The first matching task is taken, and it is replaced only by a strictly smaller
				// code; e.g. codes 3, 1, 1 in that order keep the first code-1 task.
				if(taskType > type && type != NOT_TASK || taskType == NOT_TASK && type != NOT_TASK)
				{
					taskType = type;
					returnTask = task;
				}
			}
		}
		return returnTask;
	}

	/**
	 * 根据整数返回当前任务类型
	 * @param task
	 * @param courseId
	 * @param resourceId
	 * @param catalogId
	 * @return
	 */
	public static int getTaskType(TrainTask task, String courseId, String resourceId, String catalogId)
	{
		int taskType = NOT_TASK;
		String rId = task.getResourceId();
		String cId = task.getCatalogId();
		String crId = task.getCourseId();
		// The most specific id the task carries decides which check runs. A task with a resource
		// id matches only when its resource, catalog and course ids all equal the arguments. A
		// task with no ids applies everywhere as TRAIN_TASK.
		if(!StringUtils.isEmpty(rId))
		{
			if(!StringUtils.isEmpty(rId) && !StringUtils.isEmpty(cId) && !StringUtils.isEmpty(crId) 
					& rId.equals(resourceId) && crId.equals(courseId) && cId.equals(catalogId))
			{
				taskType = RESOURCE_TASK;
			}
		}
		else if(!StringUtils.isEmpty(cId))
		{
			if(!StringUtils.isEmpty(cId) && !StringUtils.isEmpty(crId) && cId.equals(catalogId) && crId.equals(courseId))
			{
				taskType = CATALOG_TASK;
			}
		}
		else if(!StringUtils.isEmpty(crId))
		{
			if(!StringUtils.isEmpty(crId) && crId.equals(courseId))
			{
				taskType = COURSE_TASK;
			}
		}
		else
		{
			taskType = TRAIN_TASK;
		}
		return taskType;
	}

	/**
	 * 清除当前学员的任务缓存
	 */
	public static void clearCurUserTaskCache()
	{
		userTaskCache.remove(AuthProvider.INSTANCE.getUserId());
	}
	
	/**
	 * 验证是否还在任务时间内
	 * @return
	 */
	private static boolean validateTask(String endDate)
	{
		Date currentDate=new Date();
		long currentDateTime=currentDate.getTime();
		long enddate = Long.valueOf(convertData(endDate));
		if(currentDateTime<enddate)
			return true;
		return false;
	}
	/**
	 * 转换时间
	 * @param date
	 * @return
	 */
	private static String convertData(String date){
		String mills = null;
		try {
			// Takes the text between the parentheses and cuts it at a plus sign, e.g.
			// "(1500000000000+0800)" gives "1500000000000". Text without parentheses makes
			// substring throw, which falls back to the pattern parse below.
			mills = date.substring(date.indexOf("(") + 1, date.indexOf(")"));
			if (mills.contains("+")) {
				mills = mills.substring(0, mills.indexOf("+"));
			}
		} catch (Exception e) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			
			Date parseDate=sdf.parse(date, new ParsePosition(0));
			mills = String.valueOf(parseDate.getTime());
		}
		
		return mills;
	}
}
