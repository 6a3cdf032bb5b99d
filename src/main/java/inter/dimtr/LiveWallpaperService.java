/*
 * Animates a live wallpaper. Each frame it strokes two families of 100 overlapping cubic Bezier
 * curves on a black or unfilled background. Each family fades in, holds, fades out, then switches
 * to a new shape and colour pick. The engine parses five string preferences into service fields
 * through setter methods that all end in setDefaultValues, and re-reads them whenever any
 * preference changes. A Handler loop runs draw, which locks the surface canvas, calls doDraw and
 * reposts itself after loopDelay milliseconds while visible. doDraw measures the canvas once and
 * advances count1 and count2, which time drawQ1 and drawQ2; both share the Path, the stroke Paint
 * and the colour-ramp direction state.
 */
package inter.dimtr;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * All animation and preference state lives in fields of the service, not of the engine, so every
 * engine built by onCreateEngine reads and writes this one shared set of values.
 */
public class LiveWallpaperService extends WallpaperService {

	/**
	 * Name of the private SharedPreferences file. The five keys below hold numeric strings that
	 * the engine parses with Integer.parseInt or Double.parseDouble.
	 */
	public static final String PREFERENCES = "mobile.visuals.polar.lotus";
	public static final String PREFERENCE_Fill="Fill";
	public static final String PREFERENCE_Visual="Visual";
	public static final String PREFERENCE_Colors="Colors";
	public static final String PREFERENCE_RunningTime="RunningTime";
	public static final String PREFERENCE_speed="speed";

    /**
     * Palette selector read by drawQ1 and drawQ2. Values 0 to 2 give one colour per frame chosen
     * through cchooser, 4 to 17 colour each curve by its index, and 8 hands a random mode 0 to 14
     * to setColorsMixed. setDefaultValues turns a stored 10 into 8.
     */
    private int colorScheme=8;
    /**
     * Milliseconds passed to postDelayed in draw between frames; setDefaultValues turns 11 into 5.
     */
    int loopDelay;
    
    private long timefirst;
    private int times;
    
    boolean ready;
    /**
     * Recomputed every frame from count2 and count1; while a flag is false its family is neither
     * grown nor drawn that frame.
     */
    boolean drawCurve2,drawCurve1;
    
    /**
     * Single stroke paint for both families and every palette setter; each setter call replaces
     * its colour, so the colour in force at each drawPath is the last one set.
     */
    private Paint mLinePaint;
    /**
     * Opaque black fill paint used to wipe the background when fillBool is true.
     */
    private Paint mLinePaint2;
    
    /**
     * Growth value of the first family: it rises by pulseIncr*pulseAdjuster on each drawn frame
     * and is zeroed when a new shape is picked, so the 30*xpos wobble amplitude restarts from zero
     * every cycle.
     */
    float xpos;
    float ypos;
    float xtpos;
  
    /**
     * The flat colour r1, g1, b1 is used for schemes below 3 when no ramp branch applies; both
     * chooserColor and chooserColor2 write these same three fields.
     */
    int r1,g1,b1,r2,g2,b2;
    /**
     * Colour index picked by chooserColor, -1 until the first pick; for scheme 8 it selects the
     * setColorsMixed mode.
     */
    int cchooser=-1;
    /**
     * Fade amount of the first family: 0 is fully opaque, 1 is fully transparent, since alpha is
     * computed as (1-fader) times the base alpha.
     */
    float fader;
    float fader2;
    /**
     * Half the canvas width and height, the anchor from which every shape's start, control and end
     * points are scaled.
     */
    float startposx8;
    float startposy8;
    int centerX,centerY;
    /**
     * Larger canvas dimension; each shape case scales the per-frame growth step pulseIncr by it.
     */
    private int highestDim;
    /**
     * doDraw assigns the larger of width and height here too, so it holds the same value as
     * highestDim; it bounds tpos through the modulo and sizes radie and pulseLimit.
     */
    int lowestDim;
    int realWidth,realHeight;
    private int height,width;
    /**
     * Step of the countC1 and countC2 colour ramps, 3 at start and re-drawn as 1 to 3 whenever a
     * ramp reaches its top; shared by both families.
     */
    int colorIncr;
    /**
     * Ramp values feeding the changing colours; the bounds checks in drawQ1 and drawQ2 keep them
     * within 0 to 254, so they stay valid channel values.
     */
    private int countC1,countC2;
    /**
     * True until doDraw has measured its first canvas; later canvases of another size do not
     * update the measurements.
     */
    boolean firstTimeC=true;
    boolean trackready;
    Thread trad;
    /**
     * Direction of both colour ramps, shared by the two families, so a turn made by either ramp
     * also turns the other.
     */
    boolean colInc=true;
    /**
     * Frame counter of the first family, starting at 10000; compared against the fade and change
     * limits set in onCreate.
     */
    int count1;
    int count2;
    private double distance;
    /**
     * Fade window in frame counts, set in onCreate. Ordering lower < upperFade < upper < change is
     * what makes fade-in, hold, fade-out and pause follow each other.
     */
    int countFadeUpperLimit,countFadeUpperLimitFade,countFadeLowerLimit;
    int countChangeLimit;
    int radie;
    
    /**
     * One Path reused for each of the 100 curves per frame; it is reset after every drawPath so
     * curves never accumulate.
     */
    Path path;
    
    /**
     * Per-frame growth steps of the two families. Each shape case overwrites them with a fraction
     * of highestDim, so the value used for a frame's growth is the one set while drawing the
     * previous frame.
     */
    double pulseIncr2;
    double pulseIncr;
    /**
     * Speed multiplier for growth, parsed from the RunningTime preference; setDefaultValues turns
     * exactly 10 into 1.
     */
    double pulseAdjuster;
    private int speed;
    /**
     * Shape mode from the Visual preference: 0 to 19 fixes the shape of both families. A value
     * with no matching case leaves the path empty, so nothing is stroked.
     */
    int visualMode;
    /**
     * Shape case index, 0 to 20, used by the switch in drawQ1; chooser2 plays the same role for
     * drawQ2.
     */
    int chooser;
    int chooser2;
    float xpos2;
    int cchooser2=-1;
    int pulseLimit;
    /**
     * When true, doDraw paints the whole canvas black before each frame; only a Fill value of 1
     * makes it false.
     */
    boolean fillBool;
    
    @Override
    public Engine onCreateEngine() {
        // Each call builds a new engine; all of them share the service fields above.
        return new DemoWallpaperEngine();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
              
        // With count1 starting at 10000 and growing by one per frame, fade-in ends at 10100,
        // fade-out starts after 10450, drawing stops after 10550 and a new shape comes after
        // 11000. That makes a 1001-frame cycle: 550 drawn, 451 blank.
        this.countFadeLowerLimit=10100;
        this.countFadeUpperLimitFade=10450;
        this.countFadeUpperLimit=10550;
        this.countChangeLimit=11000;
        
        this.drawCurve1=true;
        this.drawCurve2=false;
        
        // Starting growth steps, used only for the first drawn frame of each family before a shape
        // case replaces them.
        this.pulseIncr=0.09;
        this.pulseIncr2=0.09;
        
        this.fillBool=true;
        
        // These start values are replaced when the engine constructor runs setVisual and setSpeed
        // from the stored preferences.
        this.visualMode=20;
        this.loopDelay=15;
        
    }
    
   
    
/**
 * Engine that owns the frame loop on the wallpaper surface and re-applies preferences while
 * registered as a listener, from construction until onDestroy.
 */
private class DemoWallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        private SharedPreferences prefs;

        /**
         * Reads preferences first, so colorScheme, fillBool, visualMode and loopDelay are final
         * before shapes and colours are picked below. A stored string that is not a number makes
         * parseInt or parseDouble throw, and the engine is not built.
         */
        public DemoWallpaperEngine() {
            // The fallbacks "10", "10" and "11" are the values that setDefaultValues maps to
            // scheme 8, factor 1 and a 5 ms delay. "20" selects random shapes.
            prefs = LiveWallpaperService.this.getSharedPreferences(PREFERENCES, MODE_PRIVATE); 
            // Registration happens before the reads, so any later change to any key re-runs all
            // five setters through onSharedPreferenceChanged.
            prefs.registerOnSharedPreferenceChangeListener(this);
            setcolorScheme(Integer.parseInt(prefs.getString(PREFERENCE_Colors, "10")));
            setPulseAdjuster(Double.parseDouble(prefs.getString(PREFERENCE_RunningTime, "10")));
            setFill(Integer.parseInt(prefs.getString(PREFERENCE_Fill, "10")));
            setVisual(Integer.parseInt(prefs.getString(PREFERENCE_Visual, "20")));
            setSpeed(Integer.parseInt(prefs.getString(PREFERENCE_speed, "11")));

            path = new Path();

            // Full alpha, so each background fill hides everything drawn on the previous frame.
            mLinePaint2 = new Paint();         
            mLinePaint2.setARGB(255, 0, 0, 0);
            mLinePaint2.setStyle(Paint.Style.FILL);

            timefirst=System.currentTimeMillis();
            times=0;
            distance=1.0;
            // The first family starts at 10000 and is drawn from the first frame. The second
            // starts 500 frames behind and stays hidden until count2 reaches 10000, when count1 is
            // 10500 and fading out, so the two families alternate.
            count1=10000;
            count2=9500;

            ready=true;
            mLinePaint=new Paint ();
            // Stroked outlines only. With colorScheme 3 no branch in drawQ1 or drawQ2 sets a
            // colour, so this paint keeps whatever colour it last had, this opaque green if none
            // was set.
            mLinePaint.setStyle(Paint.Style.STROKE);  
            mLinePaint.setARGB(255, 0, 255, 0);
            // (int)(Math.random()*21) yields 0 to 20, covering all 21 shape cases.
            if(visualMode==20){
                chooser2=(int)(Math.random()*21);
            } else{
                chooser2=visualMode;
            }
            if(visualMode==20){
                chooser=(int)(Math.random()*21);
            } else{
                chooser=visualMode;
            }

            // Both colour picks write r1, g1 and b1, so the chooserColor2 call decides the flat
            // colour used at start.
            colorIncr=3;
            chooserColor();
            chooserColor2();
        }



        /**
         * The changed key is ignored. All five values are re-read, so changing any one preference
         * also re-randomises shapes when visualMode is 20 and re-picks cchooser.
         */
        @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs,
    					String key) {
    setcolorScheme(Integer.parseInt(prefs.getString(PREFERENCE_Colors, "10")));
    setPulseAdjuster(Double.parseDouble(prefs.getString(PREFERENCE_RunningTime, "10")));
    setFill(Integer.parseInt(prefs.getString(PREFERENCE_Fill, "10")));
    setVisual(Integer.parseInt(prefs.getString(PREFERENCE_Visual, "20")));
    setSpeed(Integer.parseInt(prefs.getString(PREFERENCE_speed, "11")));
    }

      /**
       * Posts to the looper of the thread that constructs the engine; mUpdateDisplay simply calls
       * draw, which forms the frame loop.
       */
      private final Handler mHandler = new Handler();

        private final Runnable mUpdateDisplay = new Runnable() {
               
        @Override
               public void run() {
                       draw();
               }
       };

       /**
        * Gate checked after each frame: only while true does draw queue the next one.
        */
       private boolean mVisible = false;

       /**
        * Renders one frame and schedules the next. It is the only place the surface canvas is
        * locked.
        */
       private void draw() {
               SurfaceHolder holder = this.getSurfaceHolder();
               Canvas c = null;
               try {
                       c = holder.lockCanvas();
                       // lockCanvas can return null when no surface is ready; the frame is
                       // skipped, but rescheduling below still happens.
                       if (c != null) {
                               doDraw(c);
                       }
               } finally {
                       // Unlocking in finally releases the canvas even if doDraw throws, and only
                       // a canvas that was actually locked is posted.
                       if (c != null) {
                    	   holder.unlockCanvasAndPost(c);
                       }
               }

               // Removing pending callbacks first keeps at most one frame queued, even when draw
               // is called directly from onVisibilityChanged or onSurfaceChanged while a post is
               // already waiting.
               this.mHandler.removeCallbacks(this.mUpdateDisplay);
               if (this.mVisible) {
                       this.mHandler.postDelayed(this.mUpdateDisplay, loopDelay);
               }
       }

       @Override
       public void onVisibilityChanged(boolean visible) {
               this.mVisible = visible;
               // Drawing immediately restarts the loop, because draw posts the next frame now that
               // mVisible is true.
               if (visible) {
                       this.draw();
               } else {
                       // Hidden wallpapers stop drawing at once; the counters freeze until
                       // visibility returns.
                       this.mHandler.removeCallbacks(this.mUpdateDisplay);
               }
       }
      
    
       @Override
       public void onSurfaceChanged(SurfaceHolder holder, int format,
                       int width, int height) {
               // Draws one frame at once for the new surface; the new width and height are ignored
               // because doDraw measures the canvas only on its first call.
               this.draw();
       }
      
       @Override
       public void onSurfaceDestroyed(SurfaceHolder holder) {
               super.onSurfaceDestroyed(holder);
               // Clearing the flag and the queue stops the loop before the surface goes away, so
               // draw does not lock a destroyed surface.
               this.mVisible = false;
               this.mHandler.removeCallbacks(this.mUpdateDisplay);
       }
       @Override
       public void onDestroy() {
               super.onDestroy();
               // Ends preference callbacks for this engine; the loop is stopped as in
               // onSurfaceDestroyed.
               prefs.unregisterOnSharedPreferenceChangeListener(this);
               this.mVisible = false;
               this.mHandler.removeCallbacks(this.mUpdateDisplay);
       }

           /**
            * Derives drawing anchors from the measured canvas. doDraw must have set realWidth,
            * realHeight and lowestDim before this runs.
            */
           private void init(){
               
               // For example a 1080x1920 canvas gives lowestDim 1920 and radie 24; pulseLimit
               // below becomes 240.
               radie=(int) (lowestDim/80f);
               
               // Integer division happens before the float assignment, so an odd width such as
               // 1081 gives 540, not 540.5; 1080x1920 gives anchors 540 and 960.
               startposx8=realWidth/2;
               startposy8=realHeight/2;
               
               pulseLimit=lowestDim/8;
            }
           /**
            * Picks cchooser within a range that depends on colorScheme, then sets the flat colour.
            * Scheme 0 gives 80*random/10 in [0,8), so 0 to 7; scheme 1 gives 0 to 3, scheme 2
            * gives 4 to 7, scheme 3 gives 0 to 16 and scheme 8 gives 0 to 14. Any other scheme
            * leaves cchooser unchanged.
            */
           private void chooserColor(){
              if(colorScheme==0){
                  cchooser=(int) (80.0*Math.random()/10);
              } else if(colorScheme==1){
                  cchooser=(int) (40.0*Math.random()/10);
              } else if(colorScheme==2){
                  cchooser=(int) (40.0*Math.random()/10)+4;
              } else if(colorScheme==3){
                  cchooser=(int) (170.0*Math.random()/10);
              }else if(colorScheme==8){
                  cchooser=(int) (150.0*Math.random()/10);
              }

              // Only indexes 0 to 3 set r1, g1 and b1, with 0 and 1 both pure blue. Other indexes
              // keep the previous flat colour; indexes 4 to 8 are coloured by ramp branches in
              // drawQ1 instead.
              switch(cchooser){
              default:
                  break;
              case 0:
                  r1=0;
                  g1=0;
                  b1=255;
                  break;
              case 1:
                  r1=0;
                  g1=0;
                  b1=255;
                  break;
              case 2:
                  r1=95;
                  g1=9;
                  b1=237;
                  break;
              case 3://red
                  r1=255;
                  g1=0;
                  b1=0;
                  break;
              }
          }
           /**
            * Same ranges as chooserColor but stored in cchooser2, which selects the setColorsMixed
            * mode for the second family. The switch writes the shared r1, g1 and b1 fields.
            */
           private void chooserColor2(){
                 if(colorScheme==0){
                     cchooser2=(int) (80.0*Math.random()/10);
                 } else if(colorScheme==1){
                     cchooser2=(int) (40.0*Math.random()/10);
                 } else if(colorScheme==2){
                     cchooser2=(int) (40.0*Math.random()/10)+4;
                 } else if(colorScheme==3){
                     cchooser2=(int) (170.0*Math.random()/10);
                 } else if(colorScheme==8){
                     cchooser2=(int) (150.0*Math.random()/10);
                 }

                 switch(cchooser2){
                 default:
                     break;
                 case 0:
                     r1=0;
                     g1=0;
                     b1=255;
                     break;
                 case 1:
                     r1=0;
                     g1=0;
                     b1=255;
                     break;
                 case 2:
                     r1=95;
                     g1=9;
                     b1=237;
                     break;
                 case 3://red
                     r1=255;
                     g1=0;
                     b1=0;
                     break;
                 }
             }
       /**
        * Per-frame body: measures the canvas once, optionally clears it, advances both frame
        * counters and draws the two curve families.
        */
       private void doDraw(Canvas c) {
              
               // Runs on the first frame only, so dimension-dependent values are fixed from the
               // first canvas.
               if(firstTimeC){
               realWidth=c.getWidth();
               realHeight=c.getHeight();
               firstTimeC=false;

               // The larger dimension; on a 1080x1920 canvas this is 1920.
               if(realWidth>realHeight){
                   highestDim=realWidth;
               }else{
                   highestDim=realHeight;
               }

               width=c.getWidth();
               height=c.getHeight();

               // The same comparison as above, so lowestDim also ends up as the larger dimension.
               if(width>height){
                   lowestDim=width;
               }else{
                   lowestDim=height;
               }

              centerX=realWidth/2;
              centerY=realHeight/2;

            // setDefaultValues runs before init. init needs realWidth, realHeight and lowestDim,
            // which are set just above.
            setDefaultValues();
            init();

               }
               // Recomputed every frame from the fixed lowestDim, so it always equals the value
               // init set.
               radie=(int) (lowestDim/80f);
               if(fillBool){
               if (c != null) {
                    // The rectangle spans twice the first measured size, so it still covers the
                    // canvas if it is larger; the black paint erases the previous frame.
                    c.drawRect(0,0, (float)width*2, (float)height*2, mLinePaint2);
               }       
               }
                // Counters advance before drawing, so the first frame sees count1 10001 and count2
                // 9501.
                count1++;
                count2++;
                if (c != null) {

                   // The second family is stroked after the first, so it is drawn on top. Its
                   // colour-ramp step also runs after the first family's step within the same
                   // frame.
                   drawQ1(c);
                   drawQ2(c);      
                }
               
       }
     
       /**
        * Draws the first family. Its fade and visibility come from count1; at the change limit it
        * picks a new shape and colour. While visible it grows xpos, steps the colour ramp and
        * strokes 100 shifted copies of the chosen shape.
        */
       public void drawQ1(Canvas c){

           // Fade examples: count1 10001 gives fader 0.99 and alpha 2; 10050 gives 0.5. 10451
           // gives 1-0.99 = 0.01, 10500 gives 0.5, and 10550 gives 1.0, which is alpha 0.
           if(count1<countFadeLowerLimit){
               fader=(float) (countFadeLowerLimit-count1)*0.01f; //FadeIn timing
           } else if (count1>countFadeUpperLimitFade){
               fader=1 - (float) (countFadeUpperLimit-count1)*0.01f;    //FadeOut timing
           } else{
               fader=0;
           }
          
           // From 10551 up to the change limit the family is blank for 451 frames.
           if(count1>countFadeUpperLimit){
               drawCurve1=false;
           }else{
               drawCurve1=true;
           }
          
           // At 11001 the family restarts: xpos returns to 0, a shape and cchooser are re-picked,
           // and count1 goes back to 10000. drawCurve1 is already false this frame, so nothing is
           // drawn until the next frame at 10001.
           if(count1>countChangeLimit){
               xpos=0.0f;
               if(visualMode==20){
                   chooser=(int)(21*Math.random());
                } else{
                   chooser=visualMode;
                }
               count1=10000;
               chooserColor();
           }
          
           if(drawCurve1){
               // Growth example on a 1920-pixel highestDim with shape case 2 and pulseAdjuster 1:
               // the step is 0.09*1920*0.00125 = 0.216. After 550 drawn frames xpos is about 119,
               // so offsets reach about 30*119 = 3570 pixels.
               xpos=(float) (xpos+pulseIncr*pulseAdjuster);
              
                // Bounded ramp: it falls only while above 3 and rises only while below 252, with
                // steps of 1 to 3. The value therefore stays between 1 and 254 once started from
                // 0.
                if(colInc==false){//decreasing             
                   if(countC1>3){
                       countC1=countC1-colorIncr;
                   }else{
                       colInc=true;
                   }
               }else{//increasing
                   if(countC1<252){
                       countC1=countC1+colorIncr;
                   }else{
                       // A new random step of 1 to 3 is drawn at each top turn, varying the ramp
                       // speed on the way down and on the next rise.
                       colorIncr=(int) (3*Math.random())+1;
                       colInc=false;
                   }
               }

                // Schemes 0 to 2 colour the whole frame with one paint colour set here. cchooser 4
                // to 8 use countC1 ramps, and every other index uses the flat r1, g1, b1.
                if(colorScheme<3){
                    if(cchooser==4){
                        mLinePaint.setARGB(     (int)((1-fader) *255), (255-countC1) , countC1/2 , countC1);
                    } else if(cchooser==5){
                        mLinePaint.setARGB(     (int)((1-fader) *255), countC1 , 0 ,      (255-countC1) );
                    } else if(cchooser==6){
                        mLinePaint.setARGB(     (int)((1-fader) *255), (255-countC1) , (255-countC1) , countC1);
                    } else if(cchooser==7){
                        mLinePaint.setARGB(     (int)((1-fader) *255), (255-countC1) , countC1 , (255-countC1));
                    } else if(cchooser==8){
                        mLinePaint.setARGB(     (int)((1-fader) *255), (countC1) , 0 , (255-countC1));
                    }  else{
                        mLinePaint.setARGB(     (int)((1-fader) *255), r1 , g1 , b1);
                    }
                }
              
               // Each frame strokes 100 copies of the shape; the copy index i both offsets the
               // phase and picks the palette entry.
               int loop=100;
              
                for(int i=0 ; i<loop ; i++){
                   // Phase of copy i. Because sin(tpos/2.5) differs for each i, the copies spread
                   // apart; the modulo keeps tpos below lowestDim. Example: xpos 10, i 5 gives
                   // tpos 15, sin(6) about -0.279, and an offset of 30*10*-0.279, about -84
                   // pixels.
                   double tpos=(xpos+i)%lowestDim;

                   // Schemes 4 to 17 recolour each copy from its index i. Scheme 8 also passes
                   // cchooser and the countC1 ramp to setColorsMixed.
                   if(colorScheme==4){
                       setColorsBR(i, fader);
                   } else if(colorScheme==5){
                       setColorsCtY(i, fader);
                   }  else if(colorScheme==6){
                       setColorsYtR(i, fader);
                   }  else if(colorScheme==7){
                       setColorsBV(i, fader);
                   }  else if(colorScheme==8){
                       setColorsMixed(i,cchooser,fader,countC1);
                   }  else if(colorScheme==9){//Red to Some Blue
                       setColorsRedtoSomeBlue(i, fader);
                   }  else if(colorScheme==10){//Just blue
                       setColorsBlue(i, fader);
                   }  else if(colorScheme==11){//Red to Some Green
                       setColorsRedtoSomeGreen(i, fader);
                   }  else if(colorScheme==12){//Yellow
                       setColorsYellow(i, fader);
                   }  else if(colorScheme==13){//Blue to Cyan
                       setColorsBlueToCyan(i, fader);
                   }  else if(colorScheme==14){//Blue 3
                       setColorsBlue3(i, fader);
                   }  else if(colorScheme==15){//Mag And Blue
                       setMagandBlue(i, fader);
                   }  else if(colorScheme==16){//Purple And Blue
                       setPurpandBlue(i, fader);
                   }  else if(colorScheme==17){//Purple And Red
                       setPurpandRed(i, fader);
                   }
              
                   // Each case sets the growth step as 0.03 to 0.09 of highestDim*0.00125 and
                   // builds one cubic from the left edge. Example with xpos 0 on 1080x1920, case
                   // 8: moveTo(0,960) then cubicTo(540,240, 594,1824, 864,240). The cases differ
                   // in which coordinates get the +30 or -30 times xpos*sin offset.
                   switch(chooser){
                   case 0:
                   pulseIncr=  (0.05*highestDim*0.00125);
                   path.moveTo((float)(0-30*(xpos)*Math.sin(tpos/2.5f)),(float)(startposy8-30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float)(startposx8-30*(xpos)*Math.sin(tpos/2.5f)),startposy8/4,(float)(1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.6*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float)(startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 1:
                   pulseIncr=  (0.06*highestDim*0.00125);
                   path.moveTo(0,(float)(startposy8+30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 2:
                   pulseIncr=  (0.09f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo((float) (startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 3:
                   pulseIncr=  (0.07f*highestDim*0.00125);
                   path.moveTo(0,(float)(startposy8-30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 4:
                   pulseIncr=  (0.07f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 5:
                   pulseIncr=  (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8+30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8) ,(float)( startposy8/4));
                   break;
                   case 6:
                   pulseIncr=  (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8-30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos)*Math.sin(tpos/2.5f)),startposy8/4,(float) (1.1*startposx8),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 7:
                   pulseIncr= (0.09f*highestDim*0.00125);
                   path.moveTo(0,(float) (startposy8+30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 8:
                   pulseIncr= (0.09f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo((float) (startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8),(float) (1.6*startposx8) ,startposy8/4);
                   break;
                   case 9:
                   pulseIncr= (0.09f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8) ,startposy8/4);
                   break;
                   case 10:
                   pulseIncr=  (0.06f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),startposy8/4);
                   break;
                   case 11:
                   pulseIncr=  (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 12:
                   pulseIncr=  (0.08f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8-30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 13:
                   pulseIncr=  0.03f*highestDim*0.00125;
                   path.moveTo((float) (0-30*(xpos)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 14:
                   pulseIncr=  0.09f*highestDim*0.00125;
                   path.moveTo((float) (0-30*(xpos)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 15:
                   pulseIncr=  (0.03f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos)*Math.sin(tpos/2.5f)),startposy8);
                   // This case ends at startposy8/40 rather than startposy8/4, which is 24 instead
                   // of 240 for an anchor of 960, pulling the end point near the top edge; cases
                   // 17 and 20 do the same.
                   path.cubicTo((float) (startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos)*Math.sin(tpos/2.5f))  ,(float)(startposy8/40.0-30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 16:
                   pulseIncr=  (0.09f*highestDim*0.00125);
                   path.moveTo(0,(float)(startposy8-30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float)(startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float)(startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.1*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.6*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),startposy8/4);
                   break;
                   case 17:
                   pulseIncr=  (0.07f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo((float) (startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float)(startposy8/40.0+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 18:
                   pulseIncr=  0.09f*highestDim*0.00125;
                   path.moveTo((float) (0+30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8-30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   case 19:
                   pulseIncr=  0.09f*highestDim*0.00125;
                   path.moveTo((float)(0-30*(xpos)*Math.sin(tpos/2.5f)),(float)(startposy8-30*(xpos)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float)(startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float)(startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.1*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float)(1.6*startposx8+30*(xpos)*Math.sin(tpos/2.5f)),startposy8/4);
                   break;
                   case 20:
                   pulseIncr=  (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0-30*(xpos)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo((float) (startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos)*Math.sin(tpos/2.5f))  ,(float)(startposy8/40.0+30*(xpos)*Math.sin(tpos/2.5f)));
                   break;
                   }
                   // The path is stroked right after being built and cleared, so the next copy
                   // starts from an empty path.
                   c.drawPath(path, mLinePaint);
                   path.reset();
              
               }
              
           }

       }
       /**
        * Mirrors drawQ1 for the second family, using count2, fader2, xpos2, chooser2, cchooser2,
        * countC2 and pulseIncr2. It differs in two ways: visibility also requires count2 to be at
        * least 10000, and the per-frame flat or ramp colour for schemes below 3 is keyed on
        * cchooser, not cchooser2.
        */
       public void drawQ2(Canvas c){
           // At start count2 is 9501, giving fader2 = (10100-9501)*0.01 = 5.99 and a negative
           // alpha; the lower bound on drawCurve2 below keeps those start-up frames from being
           // drawn.
           if(count2<countFadeLowerLimit){
               fader2=(float) (countFadeLowerLimit-count2)*0.01f; //FadeIn timing
           } else if (count2>countFadeUpperLimitFade){
               fader2=1 - (float) (countFadeUpperLimit-count2)*0.01f;    //FadeOut timing
           } else{
               fader2=0;
           }
          
           // Visible only from 10000 to 10550. After the first reset count2 restarts at 10000 and
           // is incremented before this check, so later cycles match the first family's 550 drawn
           // frames out of 1001.
           if(count2>=10000&&count2<=countFadeUpperLimit){
               drawCurve2=true;
           }else{
               drawCurve2=false;
           }
          
           // Same restart as the first family at 11001: xpos2 is zeroed, chooser2 and cchooser2
           // are re-picked, and count2 returns to 10000.
           if(count2>countChangeLimit){
               xpos2=0.0f;
               if(visualMode==20){
                   chooser2=(int)(21*Math.random());
                } else{
                   chooser2=visualMode;
                }
               count2=10000;
               chooserColor2();
           }
          
           if(drawCurve2){
               // Grows by the pulseIncr2 set while drawing the previous frame, scaled by
               // pulseAdjuster, as in drawQ1.
               xpos2=(float) (xpos2+pulseIncr2*pulseAdjuster);
              
                // Uses the same colInc and colorIncr as drawQ1, so a turn made by the first ramp
                // also reverses this one; the same bounds keep countC2 within 0 to 254.
                if(colInc==false){
                   if(countC2>3){
                	   countC2=countC2-colorIncr;
                   }else{
                       colInc=true;
                      
                   }
               }else{
                   if(countC2<252){
                	   countC2=countC2+colorIncr;
                   }else{
                       colorIncr=(int) (3*Math.random())+1;
                       colInc=false;
                   }
               }
              
                // Flat and ramp colours for schemes 0 to 2 follow cchooser, the first family's
                // pick, combined with this family's fade and countC2.
                if(colorScheme<3){
                    if(cchooser==4){
                        mLinePaint.setARGB(     (int)((1-fader2) *255), (255-countC2) , countC2/2 , countC2);
                    } else if(cchooser==5){
                        mLinePaint.setARGB(     (int)((1-fader2) *255), countC2 , 0 ,      (255-countC2) );
                    } else if(cchooser==6){
                        mLinePaint.setARGB(     (int)((1-fader2) *255), (255-countC2) , (255-countC2) , countC2);
                    } else if(cchooser==7){
                        mLinePaint.setARGB(     (int)((1-fader2) *255), (255-countC2) , countC2 , (255-countC2));
                    } else if(cchooser==8){
                        mLinePaint.setARGB(     (int)((1-fader2) *255), (countC2) , 0 , (255-countC2));
                    }  else{
                        mLinePaint.setARGB(     (int)((1-fader2) *255), r1 , g1 , b1);
                    }
                }
              
               int loop=100;
              
                for(int i=0 ; i<loop ; i++){
                   double tpos=(xpos2+i)%lowestDim;
                  
                   if(colorScheme==4){
                       setColorsBR(i, fader2);
                   } else if(colorScheme==5){
                       setColorsCtY(i, fader2);
                   }  else if(colorScheme==6){
                       setColorsYtR(i, fader2);
                   }  else if(colorScheme==7){
                       setColorsBV(i, fader2);
                   }  else if(colorScheme==8){
                       // Here cchooser2 selects the mixed mode, so the two families can show
                       // different palettes under scheme 8.
                       setColorsMixed(i,cchooser2,fader2,countC2);
                   }  else if(colorScheme==9){//Red to Some Blue
                       setColorsRedtoSomeBlue(i, fader2);
                   }  else if(colorScheme==10){//Just blue
                       setColorsBlue(i, fader2);
                   }  else if(colorScheme==11){//Red to Some Green
                       setColorsRedtoSomeGreen(i, fader2);
                   }  else if(colorScheme==12){//Yellow
                       setColorsYellow(i, fader2);
                   }  else if(colorScheme==13){//Blue to Cyan
                       setColorsBlueToCyan(i, fader2);
                   }  else if(colorScheme==14){//Blue 3
                       setColorsBlue3(i, fader2);
                   }  else if(colorScheme==15){//Mag And Blue
                       setMagandBlue(i, fader2);
                   }  else if(colorScheme==16){//Purple And Blue
                       setPurpandBlue(i, fader2);
                   }  else if(colorScheme==17){//Purple And Red
                       setPurpandRed(i, fader2);
                   }
                  
                   // The same 21 shape cases as drawQ1, driven by xpos2 and tpos from xpos2.
                   switch(chooser2){
                   case 0:
                   pulseIncr2=  (0.05*highestDim*0.00125);
                   path.moveTo((float)(0-30*(xpos2)*Math.sin(tpos/2.5f)),(float)(startposy8-30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float)(startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),startposy8/4,(float)(1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float)(1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float)(1.6*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float)(startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 1:
                   pulseIncr2=  (0.06*highestDim*0.00125);
                   path.moveTo(0,(float)(startposy8+30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 2:
                   pulseIncr2=  (0.09f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo((float) (startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 3:
                   pulseIncr2=  (0.07f*highestDim*0.00125);
                   path.moveTo(0,(float)(startposy8-30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 4:
                   pulseIncr2=  (0.07f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos2)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 5:
                   pulseIncr2=  (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8+30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8) ,(float)( startposy8/4));
                   break;
                   case 6:
                   pulseIncr2=  (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8-30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),startposy8/4,(float) (1.1*startposx8),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 7:
                   pulseIncr2= (0.09f*highestDim*0.00125);
                   path.moveTo(0,(float) (startposy8+30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8),(float) (1.9*startposy8),(float) (1.6*startposx8),startposy8/4);
                   break;
                   case 8:
                   pulseIncr2= (0.09f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo((float) (startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8),(float) (1.6*startposx8) ,startposy8/4);
                   break;
                   case 9:
                   pulseIncr2= (0.09f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8) ,startposy8/4);
                   break;
                   case 10:
                   pulseIncr2=  (0.06f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),startposy8/4);
                   break;
                   case 11:
                   pulseIncr2=  (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos2)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 12:
                   pulseIncr2=  (0.08f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8-30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 13:
                   pulseIncr2=  0.03f*highestDim*0.00125;
                   path.moveTo((float) (0-30*(xpos2)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 14:
                   pulseIncr2=  0.09f*highestDim*0.00125;
                   path.moveTo((float) (0-30*(xpos2)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo(startposx8,(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 15:
                   pulseIncr2=  (0.03f*highestDim*0.00125);
                   path.moveTo((float) (0+30*(xpos2)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo((float) (startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos2)*Math.sin(tpos/2.5f))  ,(float)(startposy8/40.0-30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 16:
                   pulseIncr2=  (0.09f*highestDim*0.00125);
                   path.moveTo(0,(float) (startposy8-30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4));
                   break;
                   case 17:
                   pulseIncr2=  (0.07f*highestDim*0.00125);
                   path.moveTo(0,startposy8);
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float)(startposy8/40.0+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 18:
                   pulseIncr2=  0.09f*highestDim*0.00125;
                   path.moveTo((float) (0+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8-30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo(startposx8,startposy8/4,(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)) ,(float)( startposy8/4+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   case 19:
                   pulseIncr2=  0.09f*highestDim*0.00125;
                   path.moveTo((float) (0-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8-30*(xpos2)*Math.sin(tpos/2.5f)));
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos2)*Math.sin(tpos/2.5f)),startposy8/4);
                   break;
                   case 20:
                   pulseIncr2= (0.09f*highestDim*0.00125);
                   path.moveTo((float) (0-30*(xpos2)*Math.sin(tpos/2.5f)),startposy8);
                   path.cubicTo((float) (startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (startposy8/4-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.1*startposx8-30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.9*startposy8+30*(xpos2)*Math.sin(tpos/2.5f)),(float) (1.6*startposx8+30*(xpos2)*Math.sin(tpos/2.5f))  ,(float)(startposy8/40.0+30*(xpos2)*Math.sin(tpos/2.5f)));
                   break;
                   }
                   // The paint is shared with the first family, but drawQ1 has already finished
                   // its strokes, so colours set here affect only this family.
                   c.drawPath(path, mLinePaint);
                   path.reset();
              
               }
              
           }

       }
   
          /**
           * Seven-colour palette cycled by i%7 across the 100 copies (14 full cycles plus two),
           * with green fixed at 14. Example fader 0.5: alpha 127 with fill, 32 without.
           */
          private void setColorsBR(int i,float faderX){
              int alfaf=255;
              int green=14;
              if(fillBool==false){ //Without the background fill the alpha is lowered
                  alfaf=65;
              }
              if(i%7==0){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 255, green, 15);                       
              }else if(i%7==1){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 230, green, 60);
              }else if(i%7==2){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 205, green, 110);                     
              }else if(i%7==3){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 180, green, 165);
              }else if(i%7==4){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 160, green, 215);
              }else if(i%7==5){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 140, green, 237);
              }else if(i%7==6){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 120, green, 255);
              }
          }
          /**
           * Seven-step palette cycled by i%7; alpha follows the same 255 or 65 rule as
           * setColorsBR.
           */
          private void setColorsCtY(int i,float faderX){
              int alfaf=255;
              if(fillBool==false){ //Without the background fill the alpha is lowered
                  alfaf=65;
              }
              if(i%7==0){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 57, 152, 201);
              }else if(i%7==1){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 57, 101, 101);
              }else if(i%7==2){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 57, 201, 130);                     
              }else if(i%7==3){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 165, 201, 57);
              }else if(i%7==4){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 190, 57);
              }else if(i%7==5){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 247, 57);
              }else if(i%7==6){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 176, 57);
              }
          }
          /**
           * Seven-step palette cycled by i%7, ending in pure yellow at index 6; same alpha rule.
           */
          private void setColorsYtR(int i,float faderX){
              int alfaf=255;
              if(fillBool==false){ //Without the background fill the alpha is lowered
                  alfaf=65;
              }
              if(i%7==0){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 255, 13, 57);                                  
              }else if(i%7==1){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 49, 57);
              }else if(i%7==2){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 109, 57);                     
              }else if(i%7==3){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 174, 57);
              }else if(i%7==4){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 203, 57);
              }else if(i%7==5){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 201, 251, 57);
              }else if(i%7==6){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 255, 255, 0);
              }
          }
          /**
           * Seven-step palette cycled by i%7, mostly high blue with varying red and green; same
           * alpha rule.
           */
          private void setColorsBV(int i,float faderX){
              int alfaf=255;
              if(fillBool==false){ //Without the background fill the alpha is lowered
                  alfaf=65;
              }
              if(i%7==0){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 164, 10, 244);                                     
              }else if(i%7==1){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 142, 10, 244);
              }else if(i%7==2){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 114, 10, 244);                     
              }else if(i%7==3){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 93, 54, 244);
              }else if(i%7==4){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 31, 54, 244);
              }else if(i%7==5){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 0, 0, 255);
              }else if(i%7==6){
                  mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 31, 143, 244);
              }
          }
          /**
           * Dispatches on the random mode 0 to 14 from chooserColor or chooserColor2. Modes 6 to 9
           * colour the whole family from the countCX ramp instead of the index i, and modes 6 and
           * 9 give the same colour. An index with no branch sets no colour, so the paint keeps its
           * previous one.
           */
          private void setColorsMixed(int i,int colorModeX,float faderX,int countCX){
              if(colorModeX==0){//red to some blue
                  setColorsRedtoSomeBlue(i, faderX);
              }else if(colorModeX==1){//purple blue
                  setColorsBV(i, faderX);
              }else if(colorModeX==2){//blue
                  setColorsBlue(i, faderX);
              }else if(colorModeX==3){//blue to cyan
                  setColorsBlueToCyan(i, faderX);
              }else if(colorModeX==4){//blue red
                  setColorsBR(i, faderX);
              }else if(colorModeX==5){//red to some green
                  setColorsRedtoSomeGreen(i, faderX);
              }else if(colorModeX==6){//The blue purple changing
                  mLinePaint.setARGB(     (int)((1-faderX) *255), (countCX) , 0 , (255-countCX));
              }else if(colorModeX==7){
                  mLinePaint.setARGB(     (int)((1-faderX) *255),(255-countCX) ,countCX , (255-countCX));
              }else if(colorModeX==8){
                  mLinePaint.setARGB(     (int)((1-faderX) *255), (255-countCX) , (255-countCX) , countCX);
              }else if(colorModeX==9){//Some blue changing
                  changingColors(faderX, countCX);
              }else if(colorModeX==10){//Yellow
                  setColorsYellow(i, faderX);
              }else if(colorModeX==18){//Yellow to red
                  setColorsYtR(i, faderX);
              }else if(colorModeX==11){//Mag and blue
                  setMagandBlue(i, faderX);
              }else if(colorModeX==12){//Purple And Blue
                  setPurpandBlue(i, faderX);
              }else if(colorModeX==13){//Purple And Red
                  setPurpandRed(i, faderX);
              }else if(colorModeX==14){//CtY
                  setColorsCtY(i, faderX);
              }
             
          }
          /**
           * pulser equals i, since i stays below 100, so blue grows from 0 to 99*3/2 = 148 across
           * the copies. Unlike the seven-step palettes, alpha here ignores fillBool.
           */
          private void setColorsYellow(int i,float faderX){
              int alfaf=255;
              int pulser=(i%100);
              mLinePaint.setARGB(                 (int)((1-faderX ) * alfaf), 255, 240, (pulser*3/2));
             
          }
          /**
           * Red rises from 0 to 148 across the 100 copies over full blue; alpha ignores fillBool.
           */
          private void setColorsBlue(int i,float faderX){
              int alfaf=255;
              int pulser=(i%100);
             
              mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), (pulser*3/2), 0, 255);
          }
          /**
           * Green rises from 0 to 99*5/2 = 247 over full blue, going from blue to near cyan.
           */
          private void setColorsBlueToCyan(int i,float faderX){
              int alfaf=255;
              int pulser=(i%100);
             
              mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 0, (pulser*5/2), 255);
          }
          /**
           * Red falls from 255 to 255-247 = 8 while green rises from 0 to 99, over full blue.
           */
          private void setColorsBlue3(int i,float faderX){
              int alfaf=255;
              int pulser=(i%100);
             
              mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), (255-(pulser*5/2)), (pulser*2/2), 255);
          }
          /**
           * Blue rises from 0 to 148 over full red.
           */
          private void setColorsRedtoSomeBlue(int i,float faderX){
              int alfaf=255;
              int pulser=(i%100);
             
              mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 255, 0, (pulser*3/2));
          }
          /**
           * Green rises from 0 to 148 over full red.
           */
          private void setColorsRedtoSomeGreen(int i,float faderX){
              int alfaf=255;
              int pulser=(i%100);
             
              mLinePaint.setARGB(     (int)((1-faderX ) * alfaf), 255, (pulser*3/2), 0);
          }
          /**
           * Red follows the ramp and blue its complement, so with countCX kept within 0 to 254
           * both channels stay in range.
           */
          private void changingColors(float faderX,int countCX){
              mLinePaint.setARGB(     (int)((1-faderX) *255), (countCX) , 0 , (255-countCX));
          }
       /**
        * Alternates between two colours on even and odd copies, so neighbouring curves contrast.
        */
       private void setMagandBlue(int i,float faderX){
          if(i%2==0){
              mLinePaint.setARGB(     (int)((1-faderX) *255), 241, 14 , 212);
          }else{
              mLinePaint.setARGB(     (int)((1-faderX) *255), 0, 0 , 255);
          }
       }
       /**
        * The same even/odd alternation with a purple and pure blue.
        */
       private void setPurpandBlue(int i,float faderX){
           if(i%2==0){
      mLinePaint.setARGB(     (int)((1-faderX) *255), 101, 0 , 242);
           }else{
      mLinePaint.setARGB(     (int)((1-faderX) *255), 0, 0 , 255);
           }
       }
       /**
        * The same even/odd alternation with the same purple and pure red.
        */
       private void setPurpandRed(int i,float faderX){
           if(i%2==0){
      mLinePaint.setARGB(     (int)((1-faderX) *255), 101, 0 , 242);
           }else{
      mLinePaint.setARGB(     (int)((1-faderX) *255), 255, 0 , 0);
           }
       }
       /**
        * Only 1 turns the background fill off; the fallback 10 and every other value keep it on.
        */
       public void setFill(int _Fill){
    	   if(_Fill==1){
    		   fillBool=false;
    	   }else{
      fillBool=true;
    	}
    	   setDefaultValues();
       }
       /**
        * Applies the shape mode and re-picks both shape indexes at once, so a change takes effect
        * on the current cycle rather than at the next reset.
        */
       public void setVisual(int _Visual){
           visualMode=_Visual;
           setDefaultValues();
           // (int)(21*Math.random()) gives 0 to 20.
           if(visualMode==20){
               chooser2=(int)(21*Math.random());
            } else{
               chooser2=visualMode;
            }
           if(visualMode==20){
               chooser=(int)(21*Math.random());
            } else{
               chooser=visualMode;
            }
       }
       /**
        * setDefaultValues runs before chooserColor, so a stored 10 is turned into 8 before the
        * colour range is chosen. Only cchooser is re-picked; cchooser2 changes at the second
        * family's next reset.
        */
       public void setcolorScheme(int _colorScheme){
     	   colorScheme=_colorScheme;
     	   setDefaultValues();
     	   chooserColor();
       }
       /**
        * The value is used directly as the postDelayed delay in milliseconds; setDefaultValues
        * turns 11 into 5.
        */
       public void setSpeed(int _speed){
     	   loopDelay=_speed;
    	  setDefaultValues();
       }
       /**
        * Besides storing the multiplier, this re-picks cchooser, so a change to this preference
        * alone also changes the first family's colour.
        */
       public void setPulseAdjuster(double _pulseAdjuster){
     	  pulseAdjuster=_pulseAdjuster;
     	 setDefaultValues();
     	 chooserColor();
       }

    /**
     * Turns sentinel values into working ones: colour scheme 10 becomes 8, pulseAdjuster 10
     * becomes 1 and loopDelay 11 becomes 5. Every setter calls it, and so does doDraw on its first
     * frame. Values already translated stay unchanged, so repeated calls are harmless.
     */
    public void setDefaultValues(){
        if(colorScheme==10){
            colorScheme=8;
        }
        // Exact double comparison: a stored "10" or "10.0" parses to 10 and becomes 1, while any
        // other value, such as 2.5, is kept as given.
        if(pulseAdjuster==10){
        	pulseAdjuster=1;
        }
        if(loopDelay==11){
        	loopDelay=5;
        }
    }
    }
    }
