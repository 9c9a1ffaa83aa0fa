package com.calrovel.tripletriad;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.calrovel.tripletriad.desktop.AdServiceStub;
import com.calrovel.tripletriad.helper.ResourceManager;
import com.calrovel.tripletriad.util.Constants;
import com.calrovel.tripletriad.util.GamePreferences;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Timer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the game under libGDX's headless backend, with GL mocked and a 1024x552 window, and lets
 * tests act on the application's own thread, where the game and its Timer tasks run.
 */
public final class GameHarness implements ApplicationListener {

    private static GameHarness current;

    public final TripleTriadGame game = new TripleTriadGame(new AdServiceStub(), new AdServiceStub());
    private volatile boolean created;
    private volatile boolean disposed;
    private volatile Throwable failure;

    private GameHarness() {
    }

    /** The running game, launched (again, after an exit) when needed, with cleared preferences. */
    public static synchronized GameHarness launch() {
        return launch(false);
    }

    /** Like launch, but a running application is quit first, so the game starts anew. */
    public static synchronized GameHarness launch(boolean anew) {
        if (anew && current != null && !current.disposed) {
            Gdx.app.exit();
            current.waitForExit();
        }
        if (current == null || current.disposed) {
            GameHarness harness = new GameHarness();
            current = harness;
            // a task of the game that throws ends the application's thread
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                if (harness.failure == null) harness.failure = error;
                harness.disposed = true;
            });
            new HeadlessApplication(current);
            current.waitUntil(() -> current.created, 20000);
        }
        current.run(() -> {
            // tasks left by an earlier test's screens
            Timer.instance().clear();
            Preferences prefs = field(GamePreferences.instance, "prefs");
            prefs.clear();
            prefs.flush();
            GamePreferences.instance.load();
        });
        return current;
    }

    @Override
    public void create() {
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        doReturn(1).when(gl).glCreateShader(anyInt());
        doReturn(1).when(gl).glCreateProgram();
        doReturn(1).when(gl).glGenTexture();
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
                .glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
                .glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class, withSettings().stubOnly().defaultAnswer(delegatesTo(Gdx.graphics)));
        doReturn(Constants.WIDTH).when(graphics).getWidth();
        doReturn(Constants.HEIGHT).when(graphics).getHeight();
        doReturn(Constants.WIDTH).when(graphics).getBackBufferWidth();
        doReturn(Constants.HEIGHT).when(graphics).getBackBufferHeight();
        Gdx.graphics = graphics;
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        guard(game::create);
        created = true;
    }

    @Override
    public void render() {
        guard(game::render);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        guard(game::pause);
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    private void guard(Runnable step) {
        try {
            step.run();
        } catch (Throwable t) {
            if (failure == null) failure = t;
        }
    }

    /** Runs the task on the application's thread and waits for it; a failure there fails the test. */
    public <T> T call(Callable<T> task) {
        checkFailure();
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = task.call();
            } catch (Throwable t) {
                error[0] = t;
            }
            done.countDown();
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) {
                checkFailure();
                throw new AssertionError("the application thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error[0] != null) throw new AssertionError(error[0]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public void run(Runnable task) {
        call(() -> {
            task.run();
            return null;
        });
    }

    /** Lets the application run, frames and timers alike, until the condition holds on its thread. */
    public void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!(created ? call(condition::getAsBoolean) : condition.getAsBoolean())) {
            checkFailure();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            pass(50);
        }
    }

    /** Lets time pass in the running application. */
    public void pass(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        checkFailure();
    }

    public boolean isQuit() {
        return disposed;
    }

    /** Waits until the application has quit, as after Gdx.app.exit(). */
    public void waitForExit() {
        long end = System.currentTimeMillis() + 20000;
        while (!disposed) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the application did not quit");
            pass(50);
        }
    }

    private void checkFailure() {
        if (failure != null) throw new AssertionError("the game failed", failure);
    }

    /** A tap in the middle of a stage actor, through the input processor as a touch arrives. */
    public void tap(Actor actor) {
        run(() -> {
            Stage stage = actor.getStage();
            if (stage == null) throw new AssertionError("the actor is not on the stage");
            Vector2 point = stage.stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            touch((int) point.x, (int) point.y);
        });
    }

    /** A tap at a point of the game's world (the 20.48 x 11.04 board camera centred on 0, 0). */
    public void tapWorld(float x, float y) {
        run(() -> touch(Math.round((x + Constants.OFFSET) * Constants.MODIFIER),
                Math.round((Constants.Y_LIMIT - y) * Constants.MODIFIER)));
    }

    /** A finger down and up at a screen point, handed to the current input processor. */
    private static void touch(int screenX, int screenY) {
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown(screenX, screenY, 0, 0);
        input.touchUp(screenX, screenY, 0, 0);
    }

    /** A card collection holding cards 1..counts[i] of level i + 1, one copy each. */
    public static String collection(int... counts) {
        StringBuilder json = new StringBuilder();
        for (int level = 1; level <= counts.length; level++) {
            for (int card = 1; card <= counts[level - 1]; card++) {
                json.append(json.length() == 0 ? "[" : ",").append("{levelNumber:\"").append(level)
                        .append("\",cardNumber:\"").append(card).append("\",amount:\"1\"}");
            }
        }
        return json.append("]").toString();
    }

    /** The digit images of a number, "_" for a blank. */
    public static String digits(Table number) {
        StringBuilder shown = new StringBuilder();
        for (Actor digit : number.getChildren()) {
            for (int i = 0; i < 11; i++) {
                if (((Image) digit).getDrawable() == ResourceManager.instance.shopDigits[i].getDrawable()) {
                    shown.append(i == 10 ? "_" : String.valueOf(i));
                }
            }
        }
        return shown.toString();
    }

    /** The preferences as saved on disk, read afresh. */
    public static Preferences saved() {
        return new HeadlessPreferences(Constants.PREFERENCES, ".prefs/");
    }

    /** A private field of one of the game's objects. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
