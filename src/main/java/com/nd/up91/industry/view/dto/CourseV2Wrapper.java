/*
 * Wraps either a CourseV2 catalog node or a single Course as one row of a flattened catalog list,
 * carrying its depth, list position, catalog id, title and course count. convertCatalogForShow
 * builds the rows for one catalog: the catalog row first, then one row per direct course one level
 * deeper. getCatalogType later uses each row's level to tell chapter rows from resource rows.
 */
package com.nd.up91.industry.view.dto;

import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.CourseV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: CourseV2节点或者Course节点包装类
 */
public class CourseV2Wrapper {
	public static final int TYPE_CHAPTER = 0;// 每一章的标题
	public static final int TYPE_RESOURCE = 1;// 课程资源标题

	private int level;
	private int position;
	private int catalogId;
	private String catalogTitle;
	private int catalogSize;
	private Course course;
	private CourseV2 courseClassify;
	private boolean onlyCatalog;
	
	public boolean isOnlyCatalog() {
		return onlyCatalog;
	}

	public void setOnlyCatalog(boolean onlyCatalog) {
		this.onlyCatalog = onlyCatalog;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getCatalogSize() {
		return catalogSize;
	}

	public void setCatalogSize(int catalogSize) {
		this.catalogSize = catalogSize;
	}

	public String getCatalogTitle() {
		return catalogTitle;
	}

	public void setCatalogTitle(String catalogTitle) {
		this.catalogTitle = catalogTitle;
	}
	
	public CourseV2 getCourseClassify() {
		return courseClassify;
	}

	public void setCourseClassify(CourseV2 courseClassify) {
		this.courseClassify = courseClassify;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public CourseV2Wrapper() {}
	
	public CourseV2Wrapper(int level, CourseV2 courseClassify) {
		this.level = level;
		this.courseClassify = courseClassify;
		this.catalogId = courseClassify.getCatalogId();
		// Size and title are filled only when the node has a course list; without one, catalogSize
		// stays 0 and catalogTitle stays null.
		if (courseClassify != null && courseClassify.getCourses() != null) {
			this.catalogSize = courseClassify.getCourses().size();
			this.catalogTitle = courseClassify.getCatalogName();
		}
	}
	
	public CourseV2Wrapper(int level, Course course) {
		this.level = level;
		this.course = course;
		this.catalogId = course.getCatalogId();
	}
	
	/**
	 * 获取Course树形列表CourseV2Wrapper集合
	 * 
	 * @param root		根节点
	 * @param level		层级
	 * @param position	列表位置
	 * @return			Course树形列表CourseV2Wrapper集合
	 */
	public static List<CourseV2Wrapper> convertCatalogForShow(CourseV2 root, int level, int position) {
		List<CourseV2Wrapper> results = new ArrayList<CourseV2Wrapper>();
		CourseV2Wrapper catalog = new CourseV2Wrapper(level, root);
		catalog.setPosition(position);
		results.add(catalog);
		
		// Course rows sit one level below the catalog row and keep the default position 0, since
		// only the catalog row gets a position. Example: a root at level 1 with 3 courses gives 4
		// rows, at levels 1, 2, 2, 2.
		int childLevel = level + 1;
		List<Course> courses = root.getCourses();
		if (courses != null) {
			for (Course course : courses) {
				CourseV2Wrapper resource = new CourseV2Wrapper(childLevel, course);
				results.add(resource);
			}
		}
		
		return results;
	}
	
	/**
	 * 获取Wrapper类型
	 * 
	 * @return 			Wrapper类型
	 */
	public int getCatalogType() {
		// Any level of 1 or less counts as a chapter. In the example above, the level-1 catalog
		// row is TYPE_CHAPTER and the level-2 course rows are TYPE_RESOURCE; a catalog passed in
		// at level 2 would also be classed as a resource.
		return level <= 1 ? TYPE_CHAPTER : TYPE_RESOURCE;
	}
	
	/**
	 * 获取该条目在列表中的位置
	 * 
	 * @return 			条目在列表中的位置
	 */
	public int getCatalogPosition() {
		return position;
	}
	
}
