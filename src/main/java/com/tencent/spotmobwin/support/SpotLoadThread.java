/*
 * Background thread that runs the controller's fetchSpot with the application context, URL and
 * type, and turns any exception into message 101 on the controller's handler so the failure
 * arrives as a message.
 */
package com.tencent.spotmobwin.support;

/**
 * 插屏广告加载线程
 */
class SpotLoadThread extends Thread {
	final SpotSmsController controller;
	 SpotLoadThread(SpotSmsController controller,String url,int type){
		this.controller=controller;
		this.url=url;
		       this.type=type;
	        }
		private final String url;
		private final int type;
	    @Override
	    public void run() {
             
	    try{
			controller.fetchSpot(controller.context.getApplicationContext(), url, type);
	    }catch(Exception e){
	    	// 通知加载失败
	    	controller.handler.sendEmptyMessage(101);
	    	e.printStackTrace();
	    }
		}

}
