package com.nd.up91.module.exercise.biz.ndvideo.entrys;
public class VideoSaveAnswerEntry implements java.io.Serializable { }
