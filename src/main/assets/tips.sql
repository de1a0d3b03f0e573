-- The tips database, run statement by statement by EncryptedDatabaseHelper when the database file is missing.
-- A statement ends with a line that ends in a semicolon. Images are paths relative to the image host (AppConfig.toAbsoluteUrl).
CREATE TABLE tips (_id INTEGER PRIMARY KEY, title TEXT NOT NULL, description TEXT NOT NULL, image TEXT, search_kword TEXT, video_kword TEXT, azon_kword TEXT);
CREATE VIRTUAL TABLE tips_fts USING fts4(title, description, search_kword);
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (1,
'Keep <b>herbs</b> fresh for weeks',
'<p>Trim the stems of parsley, coriander or mint and stand them in a glass with two centimetres of water, like cut flowers.</p><p>Cover the leaves loosely with a plastic bag and keep the glass in the fridge door. Change the water every few days. <i>Basil</i> is the exception: keep it on the counter, out of direct sun.</p>',
'images/herbs_in_glass.jpg', 'keep fresh herbs in water', 'how to store fresh herbs', 'herb keeper');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (2,
'Peel garlic in ten seconds',
'<p>Put the separated cloves in a jar or between two metal bowls, close it and <b>shake hard</b> for ten to fifteen seconds.</p><p>The skins knock loose and most cloves come out clean. Pick out any stubborn ones and give them another shake.</p>',
'images/garlic_jar.jpg', 'peel garlic fast', 'peel garlic shaking jar', 'garlic peeler');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (3,
'Stop a cutting board from sliding',
'<p>Lay a <b>damp kitchen towel</b> or a damp sheet of paper towel flat under the board.</p><p>The wet cloth grips both the worktop and the board, so the board stays put while you chop and your knife hand stays safe.</p>',
'images/board_on_towel.jpg', 'cutting board slipping', 'keep cutting board from sliding', 'non slip cutting board');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (4,
'Find the end of the tape roll',
'<p>Fold the last centimetre of tape back on itself each time you finish, or stick a <b>paper clip</b> under the end.</p><p>Next time the tab is right there and you will not have to scratch around the roll with a fingernail.</p>',
'images/tape_tab.jpg', 'tape roll end', 'never lose the end of tape', 'tape dispenser');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (5,
'Revive stale bread in the oven',
'<p>Run the loaf quickly under the tap so the crust is wet all over, then bake it at <b>180 &deg;C for 6 to 8 minutes</b>.</p><p>The water turns to steam and softens the crumb while the crust crisps again. Eat it the same day: it goes stale faster the second time.</p>',
'images/bread_oven.jpg', 'refresh stale bread', 'revive stale bread oven', 'bread box');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (6,
'Unstick a zip with a pencil',
'<p>Rub the <b>graphite tip of a soft pencil</b> along both rows of teeth, then work the slider up and down a few times.</p><p>Graphite is a dry lubricant, so it will not stain the fabric the way oil or soap can.</p>',
'images/zip_pencil.jpg', 'stuck zipper fix', 'fix stuck zipper pencil', 'zipper repair kit');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (7,
'Clean the microwave with a lemon',
'<p>Cut a lemon in half, squeeze it into a bowl of water, drop the halves in and heat on full power for <b>three minutes</b>.</p><p>Leave the door shut for five more minutes. The steam loosens dried splashes and they wipe off with a cloth; the lemon takes the smell away too.</p>',
'images/microwave_lemon.jpg', 'clean microwave lemon', 'clean microwave with lemon steam', 'microwave cleaner');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (8,
'Remove a tight ring',
'<p>Hold your hand up above your heart for a minute, then wind <b>dental floss</b> tightly around the finger from the knuckle towards the ring.</p><p>Push the end of the floss under the ring and unwind it from the ring side: the ring slides over the flattened skin bit by bit.</p>',
'images/ring_floss.jpg', 'remove stuck ring', 'remove tight ring dental floss', 'ring sizer');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (9,
'Open a stubborn jar lid',
'<p>Wear a <b>rubber glove</b> or wrap a wide rubber band around the lid for grip.</p><p>If it still will not turn, run the lid under hot water for thirty seconds: the metal expands a little more than the glass and the seal lets go.</p>',
'images/jar_glove.jpg', 'open stuck jar lid', 'open tight jar lid', 'jar opener');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (10,
'Chill a drink in <i>fifteen</i> minutes',
'<p>Wrap the bottle or can in a <b>wet paper towel</b> and put it in the freezer.</p><p>The water in the towel draws heat away much faster than the air alone. Set a timer so it does not freeze and burst.</p>',
'images/bottle_towel.jpg', 'cool drink fast', 'chill drink quickly wet towel', 'drink cooler');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (11,
'Tell if an egg is still fresh',
'<p>Lower the egg into a bowl of cold water. A fresh egg <b>sinks and lies flat</b>; an older one stands on its end.</p><p>An egg that floats has a large air pocket and is best thrown away.</p>',
'images/egg_water.jpg', 'egg freshness test', 'egg float test', 'egg storage');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (12,
'Fall asleep faster with the <b>4-7-8</b> breath',
'<p>Breathe in through the nose for <b>four</b> counts, hold for <b>seven</b>, and breathe out slowly through the mouth for <b>eight</b>.</p><p>Repeat four times. The long out-breath slows the heart rate and gives the mind something calm to follow.</p>',
'images/sleep_breath.jpg', 'fall asleep faster breathing', '4 7 8 breathing technique', 'sleep mask');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (13,
'Keep cables tidy with binder clips',
'<p>Clip a few <b>binder clips</b> to the back edge of your desk and thread each charging cable through a wire handle.</p><p>The plugs can no longer slip down behind the desk, and every cable stays where you can reach it.</p>',
'images/binder_clips.jpg', 'desk cable organiser', 'binder clip cable hack', 'cable clips');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (14,
'Lift candle wax off fabric',
'<p>Let the wax harden, scrape off what you can, then lay a <b>brown paper bag</b> over the spot and press it with a warm iron.</p><p>The melted wax soaks into the paper. Move to a clean part of the bag and repeat until nothing more comes off.</p>',
'images/wax_iron.jpg', 'remove candle wax fabric', 'remove wax from cloth iron', 'stain remover');
INSERT INTO tips (_id, title, description, image, search_kword, video_kword, azon_kword) VALUES (15,
'Water plants while you are away',
'<p>Fill a bottle with water, push a <b>cotton string</b> deep into the soil of the pot and drop the other end into the bottle.</p><p>The string wicks water into the soil as it dries, enough for a week for most pot plants.</p>',
'images/plant_wick.jpg', 'water plants on holiday', 'self watering wick diy', 'self watering spikes');
INSERT INTO tips_fts (docid, title, description, search_kword) SELECT _id, title, description, search_kword FROM tips;
