/*
 * Models one square of the 3 by 3 board. Its number fixes its column, row, world position and
 * touch bounds, and it records whether it is empty, which element it carries and which card sits
 * on it. setNumber must run before the cell is drawn, because position, row and column are filled
 * in only there. render draws nothing for Element.NONE. Otherwise it draws the element's field
 * icon while the cell is empty, and it draws an element strip whose offset and rotation depend on
 * row and column.
 */
package com.calrovel.tripletriad.model;

import com.calrovel.tripletriad.enumeration.Element;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Cell extends AbstractGameObject {

    private static final String TAG = Cell.class.getName();
    /**
     * Pixel size of the cell art; CELL_WIDTH and CELL_HEIGHT are these divided by 50 (101 / 50 =
     * 2.02).
     */
    public static final float WIDTH = 101;
    public static final float HEIGHT = 131;
    /**
     * Lower-left x of each column: adjacent columns are about 2.15 apart, which is the 2.02 cell
     * width plus a small gap.
     */
    public static final float FIRST_COLUMN_POSITION = -3.2f;
    public static final float SECOND_COLUMN_POSITION = -1.05f;
    public static final float THIRD_COLUMN_POSITION = 1.13f;
    /**
     * Rows run downward: row 0 is at y 1.2, and each later row is 2.65 lower.
     */
    public static final float FIRST_ROW_POSITION = 1.2f;
    public static final float SECOND_ROW_POSITION = -1.45f;
    public static final float THIRD_ROW_POSITION = -4.1f;
    public static final float CELL_WIDTH = 2.02f;
    public static final float CELL_HEIGHT = 2.62f;
    public static final float ELEMENT_RIGHT_OFFSET = 1;
    public static final float ELEMENT_LEFT_OFFSET = -1;
    public static final float ELEMENT_BOTTOM_OFFSET = -0.64f;

    /**
     * Board index from 0 to 8; see calculatePositionByNumber for how it maps to the grid.
     */
    private int number;
    private Element element;
    private int columnNumber;
    private int rowNumber;
    private TextureRegion cardTexture;
    private TextureRegion effect;
    private Card card;
    private int id;

    /**
     * Starts true in init, so the field icon is drawn until a card is placed and this is cleared.
     */
    private boolean isEmpty;

    public Cell() {
        init();
    }

    private void init() {
        setIsEmpty(true);
        // Only the size is set here; position and bounds stay unset until setNumber.
        dimension.set(CELL_WIDTH, CELL_HEIGHT);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        // A number outside 0 to 8 matches no case, so column, row, position and bounds stay as
        // they were, but the number is still stored.
        calculatePositionByNumber(number);
        this.number = number;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    @Override
    public void render(SpriteBatch batch) {
        if (!Element.NONE.equals(getElement())) {
            if (isEmpty()) {
                TextureRegion textureRegion = getElement().getFieldTexture();
                // The icon is centred on the cell centre less about half a cell. For example, x =
                // position.x + 1.01 - 1.05 = position.x - 0.04, and y = position.y + 1.31 - 1.31 =
                // position.y.
                batch.draw(textureRegion.getTexture(),
                    position.x + dimension.x / 2 - 1.05f,
                    position.y + dimension.y / 2 - 1.31f,
                    origin.x, origin.y,
                    Element.FIELD_ELEMENT_WIDTH, Element.FIELD_ELEMENT_HEIGHT,
                    scale.x, scale.y, rotation,
                    textureRegion.getRegionX(), textureRegion.getRegionY(),
                    textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), false, false);
            }
            // The strip is drawn whether or not the cell is occupied.
            drawElementsTable(batch, getElement());
        }
    }

    private void drawElementsTable(SpriteBatch batch, Element element) {
        // Row 0 lays the strip flat just above the top edge (y offset 2.62 + 0.05). In the middle
        // row, column 0 turns it 90 degrees, and columns 1 and 2 turn it -90 with larger x offsets
        // to compensate for rotating around the origin. Any other row turns it 180 degrees below
        // the cell.
        if (getRowNumber() == 0) {
            drawElementTable(batch, element, 0.07f, CELL_HEIGHT + 0.05f, 0f);
        } else if (getRowNumber() == 1) {
            if (getColumnNumber() == 0) {
                drawElementTable(batch, element, -0.08f, 0.3f, 90);
            } else if (getColumnNumber() == 1) {
                drawElementTable(batch, element, 4.36f, 2.32f, -90);
            } else {
                drawElementTable(batch, element, 2.17f, 2.32f, -90);
            }
        } else {
            drawElementTable(batch, element, 2.09f, -0.1f, 180f);
        }
    }

    /**
     * Stretches the element's table region to CELL_WIDTH by Element.ELEMENT_HEIGHT at position
     * plus offset. The rotation parameter shadows the object's own rotation field, so the strip
     * ignores that field.
     */
    private void drawElementTable(SpriteBatch batch, Element element, float offsetX, float offsetY, float rotation) {
        batch.draw(element.getTableTexture().getTexture(),
                position.x + offsetX,
                position.y + offsetY,
                origin.x, origin.y,
                CELL_WIDTH, Element.ELEMENT_HEIGHT,
                scale.x, scale.y, rotation,
                element.getTableTexture().getRegionX(), element.getTableTexture().getRegionY(),
                element.getTableTexture().getRegionWidth(), element.getTableTexture().getRegionHeight(), false, false);
    }

    /**
     * Number n maps to column n % 3 and row n / 3; for example, 5 gives column 2, row 1 at (1.13,
     * -1.45). Bounds are set from the same corner and cell size, so hit tests match the drawn
     * square.
     */
    private void calculatePositionByNumber(int number) {
        switch (number) {
            case 0:
                setColumnNumber(0);
                setRowNumber(0);
                position.set(FIRST_COLUMN_POSITION, FIRST_ROW_POSITION);
                bounds.set(FIRST_COLUMN_POSITION, FIRST_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 1:
                setColumnNumber(1);
                setRowNumber(0);
                position.set(SECOND_COLUMN_POSITION, FIRST_ROW_POSITION);
                bounds.set(SECOND_COLUMN_POSITION, FIRST_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 2:
                setColumnNumber(2);
                setRowNumber(0);
                position.set(THIRD_COLUMN_POSITION, FIRST_ROW_POSITION);
                bounds.set(THIRD_COLUMN_POSITION, FIRST_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 3:
                setColumnNumber(0);
                setRowNumber(1);
                position.set(FIRST_COLUMN_POSITION, SECOND_ROW_POSITION);
                bounds.set(FIRST_COLUMN_POSITION, SECOND_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 4:
                setColumnNumber(1);
                setRowNumber(1);
                position.set(SECOND_COLUMN_POSITION, SECOND_ROW_POSITION);
                bounds.set(SECOND_COLUMN_POSITION, SECOND_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 5:
                setColumnNumber(2);
                setRowNumber(1);
                position.set(THIRD_COLUMN_POSITION, SECOND_ROW_POSITION);
                bounds.set(THIRD_COLUMN_POSITION, SECOND_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 6:
                setColumnNumber(0);
                setRowNumber(2);
                position.set(FIRST_COLUMN_POSITION, THIRD_ROW_POSITION);
                bounds.set(FIRST_COLUMN_POSITION, THIRD_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 7:
                setColumnNumber(1);
                setRowNumber(2);
                position.set(SECOND_COLUMN_POSITION, THIRD_ROW_POSITION);
                bounds.set(SECOND_COLUMN_POSITION, THIRD_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
            case 8:
                setColumnNumber(2);
                setRowNumber(2);
                position.set(THIRD_COLUMN_POSITION, THIRD_ROW_POSITION);
                bounds.set(THIRD_COLUMN_POSITION, THIRD_ROW_POSITION, CELL_WIDTH, CELL_HEIGHT);
                break;
        }
    }

    public TextureRegion getCardTexture() {
        return cardTexture;
    }

    public void setCardTexture(TextureRegion cardTexture) {
        this.cardTexture = cardTexture;
    }

    public TextureRegion getEffect() {
        return effect;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setEffect(TextureRegion effect) {
        this.effect = effect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
