package com.melleno.ad.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melleno.R;

import java.util.Timer;

/**
 * Ring-shaped progress view drawing a track circle, a fixed label, an optional percentage and a
 * progress arc or sector. Progress runs from 0 to maxProgress, and maxProgress must not be 0
 * because onDraw divides by it.
 */
public class ColorDialogView extends View {
	
	/**
     * 画笔
     */
    private Paint paint;
     
    /**
     * 背景颜色
     */
    private int backgroundColor;
     
    /**
     * 当前进度颜色
     */
    private int progressColor;
 
    /**
     * 字体颜色
     */
    private int textColor;
     
    /**
     * 字体大小
     */
    private float textSize;
     
    /**
     * 圆环宽度
     */
    private float strokeWidth;
     
    /**
     * 最大进度
     */
    private int maxProgress;
     
    /**
     * 是否显示中间进度
     */
    private boolean showText;
     
    /**
     * 填充样式
     */
    private int drawStyle;
     
    /**
     * 当前进度
     */
    int progress;
     
    /**
	 * 定时器
	 */
	private Timer timer;
	
	/**
	 * 计时器任务
	 */
	private ProgressTask progressTask;

    public ColorDialogView(Context context) {
        this(context,null);
    }
     
    public ColorDialogView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
     
    public ColorDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
         
        // Each attribute falls back to the default given below when the layout does not set it.
        // The TypedArray must be recycled once all values are read.
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.progressRing);
         
        /**
         * 以下设置默认值
         */
        backgroundColor=ta.getColor(R.styleable.progressRing_ringBackgroundColor, Color.RED);
        progressColor=ta.getColor(R.styleable.progressRing_ringProgressColor, Color.GREEN);
        textColor=ta.getColor(R.styleable.progressRing_ringTextColor, Color.GREEN);
        // These defaults are raw pixels, not sp or dp.
        textSize=ta.getDimension(R.styleable.progressRing_ringTextSize, 15);
        strokeWidth=ta.getDimension(R.styleable.progressRing_ringStrokeWidth, 5);
        maxProgress=ta.getInteger(R.styleable.progressRing_ringMax, 100);
        showText=ta.getBoolean(R.styleable.progressRing_ringShowText, true);
        drawStyle=ta.getInt(R.styleable.progressRing_ringStyle, 0);
         
        ta.recycle();
    }
	/*
	所有的绘图操作都在onDraw()方法里面进行      
	这个方法也是自定义View最核心的地方
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int centreY = getHeight() / 2; // 获取圆心的y坐标
        // The radius is a fixed 60 px whatever the view size. A view narrower than 120 px plus the
        // stroke width clips the ring.
        int radius =  60; // 圆环的半径
         
        /**
         * 画最外层粗的圆环(背景)
         */
        paint.setColor(backgroundColor); // 设置背景颜色
        paint.setStyle(Paint.Style.STROKE); // 设置填充样式
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centreY, radius, paint); // 画出圆环
        
        Log.e("log",centre + "");
         
        /**
         * 画最中间的文字
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        
        // 为了文字居中：   算出文字的宽度
        float textWidth = paint.measureText("下载中");
        // The label sits 5 px above the centre line and the percentage textSize + 5 px below it,
        // so the two lines never overlap.
        canvas.drawText("下载中", centre - textWidth / 2, centreY-5, paint);
        
        /**
         * 画最中间的进度条百分比文字
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // Casting to float keeps the fraction: 37 of 100 gives 37 here, where integer division
        // would give 0 until progress reached max.
        int percent = (int) (((float) progress / (float) maxProgress) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        
        // 为了进度文字居中：   算出百分比文字的宽度
        textWidth = paint.measureText(percent + "%");
         
        // The percentage is drawn only for the hollow style and only once it is above 0.
        if (showText && percent != 0 && drawStyle == 0) { // 当showText为true，而且百分比不为0的时候才画
            canvas.drawText(percent + "%", centre - textWidth / 2, centreY + textSize +5, paint); // 画出进度百分比
        }
	
		
		/**
	     * 画圆弧 ，画圆环的进度
	     */
	 
		//设置进度是实心还是空心
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
        paint.setColor(progressColor); // 设置进度的颜色
        RectF oval = new RectF(centre-radius, centreY-radius, centre+radius, centreY+radius); // 用于定义的圆弧的形状和大小的界限
       
        switch (drawStyle) {
       
        case 0: // 空心
            paint.setStyle(Paint.Style.STROKE);
            // Integer math in degrees, starting at 3 o'clock and running clockwise. For example,
            // 25 of 100 gives a 90-degree sweep.
            canvas.drawArc(oval, 0, 360*progress/maxProgress, false, paint); // 根据进度画圆弧
            break;
         
        case 1: 
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The filled sector is skipped at 0, so nothing shows before the first step.
            if (progress != 0)
                canvas.drawArc(oval, 0, 360*progress/maxProgress, true, paint); // 根据进度画圆弧
            break;
     
        }  
	}

	
	/**
     * @param progress
     *            the progress to set
     */
    public synchronized void setProgress(int progress) {
    	
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Negative values throw, and values above maxProgress are clamped to it. postInvalidate
        // allows calls from any thread.
        if (progress > maxProgress) {
        	progress = maxProgress;
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            // 可在非UI线程中请求重绘
            postInvalidate();
        }
    }
     
    /**
     * Bound to the looper of the thread that builds the view, so animation steps run on that
     * thread.
     */
    final Handler handler = new ProgressHandler(this);
   
    /**
	 *  开始动画
	 */
	public void startAnimation() {
		// A cancelled Timer cannot take new tasks, and a TimerTask can be scheduled only once.
		// Stopping first makes both get rebuilt on every start. The daemon timer ticks every 10
		// ms, one step per tick.
		stopAnimation();
		if (timer == null)
			timer = new Timer(true);
		if (progressTask == null)
			progressTask = new ProgressTask(this);
		if (progress != 0)
			progress = 0;
		timer.schedule(progressTask, 0, 10);
	}
	/**
	 * 停止动画
	 */
	public void stopAnimation() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			// Both are cleared together so the next start creates a fresh pair.
			progressTask = null;
		}
	}
     
    /*
     * 设置圆环的颜色
     */
    public void setTrackColor(int color){
        // Setters do not invalidate, so a change shows on the next draw.
        this.backgroundColor=color;
    }
    /*
     * 设置所占比例的圆环的颜色
     */
    public void setRingColor(int color){
        this.progressColor=color;
    }
    /*
     * 设置字体的颜色
     */
    public void setTextColor(int color){
        this.textColor=color;
    }
    /*
     * 设置字体的大小
     */
    public void setTextSize(float font){
        this.textSize=font;
    }
    /*
     * 设置圆环的宽度
     */
    public void setStrokeWidth(float width){
        this.strokeWidth=width;
    }
}
